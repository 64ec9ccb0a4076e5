/*
 * Starts the servicesext webapp once in an embedded Jetty with JNDI resources and then uses it
 * over HTTP the way a browser coming from the portal would. connexion installs a fresh cookie
 * store and passes the portal's user parameters, which opens a new session; later get and post
 * calls reuse that session through the default CookieHandler. Tests check the returned HTML and,
 * where storage matters, read or change database rows through JDBC on JettyEmbarque.URL_BASE.
 */
package org.valnorex.services.servicesext;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.valnorex.socle.core.test.JettyEmbarque;

/**
 * L'application démarrée dans un Jetty embarqué sur src/main/webapp, utilisée en HTTP comme un
 * navigateur passé par la connexion du portail (une session par utilisateur).
 */
public class ServicesExtWebTest {

    private static Server server;
    private static String base;

    @BeforeClass
    public static void demarrer() throws Exception {
        // The server and its JNDI setup come first; demarrer then deploys the webapp and returns
        // the base address used by get and post.
        server = JettyEmbarque.serveur();
        JettyEmbarque.jndi(server);
        base = JettyEmbarque.demarrer(server, JettyEmbarque.webapp("/servicesext", true));
    }

    @AfterClass
    public static void arreter() throws Exception {
        server.stop();
    }

    /** Nouvelle session du portail pour cet utilisateur, puis la page demandée. */
    private static String connexion(String id, String type, String chemin) throws Exception {
        // A new default CookieManager drops the previous session cookie, so each connexion starts
        // a new session for the given user.
        CookieHandler.setDefault(new CookieManager());
        // Adds "&" if the path already has a query, "?" otherwise; e.g. ("12", "ENS", "a.action")
        // gives "a.action?ENT_USERID=12&ENT_USERTYPE=ENS&ENT_PORTEUR=P1".
        return get(chemin + (chemin.contains("?") ? "&" : "?") + "ENT_USERID=" + id + "&ENT_USERTYPE=" + type + "&ENT_PORTEUR=P1");
    }

    private static String get(String chemin) throws Exception {
        return JettyEmbarque.texte((HttpURLConnection) new URL(base + chemin).openConnection(), 200);
    }

    /**
     * The body is written as given, in UTF-8 and without URL encoding, so values go into it
     * literally.
     */
    private static String post(String chemin, String corps) throws Exception {
        HttpURLConnection cnx = (HttpURLConnection) new URL(base + chemin).openConnection();
        cnx.setDoOutput(true);
        try (OutputStream out = cnx.getOutputStream()) {
            out.write(corps.getBytes("UTF-8"));
        }
        return JettyEmbarque.texte(cnx, 200);
    }

    /** Cahier de textes : adresse avec UAI et profil ; l'agenda fermé aux parents ne leur est pas proposé. */
    @Test
    public void cahierDeTextesSelonProfil() throws Exception {
        String enseignant = connexion("12", "ENS", "cahierDeTextesURL.action");
        // "&amp;" is expected because the address is HTML-escaped in the page.
        assertTrue(enseignant, enseignant.contains("https://agenda.exemple.org/ent?uai=0000001A&amp;profil=ENSEIGNANT"));
        assertTrue(enseignant, enseignant.contains("<li>cdt :"));
        String parent = connexion("11", "PAR", "cahierDeTextesURL.action");
        assertTrue(parent, parent.contains("<li>cdt :"));
        // The parent still gets the cahier de textes item but no agenda link.
        assertFalse(parent, parent.contains("agenda"));
    }

    /** Cahier de textes : une valeur déjà encodée dans l'adresse de l'abonnement y reste telle quelle. */
    @Test
    public void cahierDeTextesGardeLesValeursEncodees() throws Exception {
        try (Connection c = DriverManager.getConnection(JettyEmbarque.URL_BASE, "postgres", "")) {
            // Puts an already percent-encoded value into subscription 1302's address; the finally
            // block restores it so the other tests see the usual address.
            c.createStatement().executeUpdate("UPDATE ressource_abonnement SET url_abonnement = 'https://agenda.exemple.org/ent?retour=https%3A%2F%2Fent.exemple.org%2F'"
                    + " WHERE ressource_id = 1302");
            try {
                String enseignant = connexion("12", "ENS", "cahierDeTextesURL.action");
                assertTrue(enseignant, enseignant.contains("retour=https%3A%2F%2Fent.exemple.org%2F"));
            } finally {
                c.createStatement().executeUpdate("UPDATE ressource_abonnement SET url_abonnement = 'https://agenda.exemple.org/ent' WHERE ressource_id = 1302");
            }
        }
    }

    /** Outils région : identifiants de l'extranet gardés chiffrés, rendus en clair à la page d'envoi automatique. */
    @Test
    public void outilsRegionIdentifiantsEtEnvoiAutomatique() throws Exception {
        String accueil = connexion("12", "ENS", "accueilOutilsRegionInit.action");
        assertTrue(accueil, accueil.contains("https://ogil.exemple.org/acces?uai=0000001A&amp;profil=ENSEIGNANT"));
        // Stores the extranet login and password; the page shown next echoes the login.
        String enregistre = post("accueilOutilsRegionFin.action",
                "choixTraitementStr=save&serviceCodeStr=extranet&etablissementIdLg=1&loginStr=cdurand&mdpStr=Secret1");
        assertTrue(enregistre, enregistre.contains("name=\"loginStr\" value=\"cdurand\""));
        try (Connection c = DriverManager.getConnection(JettyEmbarque.URL_BASE, "postgres", "");
             ResultSet rs = c.createStatement().executeQuery(
                     "SELECT mdp FROM service_externe_accreditation WHERE personne_id = 12 AND etablissement_id = 1")) {
            assertTrue(rs.next());
            // The stored column must not contain the password in plain text.
            assertFalse(rs.getString(1).contains("Secret1"));
        }
        // The automatic-send page must carry the target action and the password in clear,
        // decrypted from the stored value.
        String autopost = post("accueilOutilsRegionFin.action", "choixTraitementStr=autopost&etablissementIdLg=1");
        assertTrue(autopost, autopost.contains("action=\"https://extranet.exemple.org/connexion\""));
        assertTrue(autopost, autopost.contains("name=\"password\" value=\"Secret1\""));
    }

    /** Orientation : la direction modifie le message (commentaires retirés), un enseignant n'a pas la main. */
    @Test
    public void orientationMessage() throws Exception {
        // A teacher's page offers no message edit action.
        assertFalse(connexion("12", "ENS", "indexOrientationInit.action").contains("modifierMessage"));
        String accueil = connexion("13", "PERS", "indexOrientationInit.action");
        assertTrue(accueil, accueil.contains("Centres d'information et d'orientation"));
        assertTrue(accueil, accueil.contains("value=\"modifierMessage\""));
        String message = get("indexOrientationFin.action?choixTraitementStr=modifierMessage&etabAccueilOrientationLg=1");
        assertTrue(message, message.contains("orientationMessageDto.contenuStr"));
        // The content holds an HTML comment, which must be gone from the saved message shown
        // later.
        String enregistre = post("modifierMessageFin.action", "choixTraitementStr=enregistrerMessage&submitBln=true"
                + "&orientationMessageDto.etabIdLg=1&orientationMessageDto.contenuStr=Forum <!--brouillon-->des lycées");
        assertTrue(enregistre, enregistre.contains("Les modifications ont été enregistrées."));
        // This get runs in the same session as the post, as a staff member.
        assertTrue(get("indexOrientationInit.action").contains("<div id=\"message\">Forum des lycées</div>"));
    }

    /** Liens de l'orientation : saisie contrôlée, ajout, puis suppression. */
    @Test
    public void orientationLiens() throws Exception {
        connexion("13", "PERS", "indexOrientationInit.action");
        assertTrue(get("listerLiensFin.action?choixTraitementStr=ajouterLien&etabAccueilOrientationLg=1").contains("value=\"http://\""));
        // An address without a scheme, "salon", is refused with its message.
        String refus = post("modifierLienFin.action", "choixTraitementStr=enregistrerLien&submitBln=true&orientationLienDto.etabIdLg=1"
                + "&orientationLienDto.typeStr=ORI&orientationLienDto.libelleStr=Salon&orientationLienDto.descriptionStr=x"
                + "&orientationLienDto.urlStr=salon");
        assertTrue(refus, refus.contains("L'adresse du lien n'est pas valide."));
        String ajout = post("modifierLienFin.action", "choixTraitementStr=enregistrerLien&submitBln=true&orientationLienDto.etabIdLg=1"
                + "&orientationLienDto.typeStr=ORI&orientationLienDto.libelleStr=Salon des formations"
                + "&orientationLienDto.descriptionStr=Salon&orientationLienDto.urlStr=https://salon.exemple.org/");
        assertTrue(ajout, ajout.contains("Le lien a été ajouté."));
        // With DOTALL the regex keeps only the digits of the hidden idLg field of the added link.
        String id = ajout.replaceAll("(?s).*name=\"orientationLienDto.idLg\" value=\"(\\d+)\".*", "$1");
        assertTrue(get("listerLiensInit.action").contains("Salon des formations"));
        // Deleting by that id must drop the link's label from the list.
        assertFalse(get("listerLiensFin.action?choixTraitementStr=supprimerLien&lienIdLg=" + id).contains("Salon des formations"));
    }

    /** Services tiers, BCDI, GIBII : abonnements du collège ; lien SSO actif avec UAI et profil, l'inactif écarté. */
    @Test
    public void servicesTiersBcdiGibii() throws Exception {
        // The college's active subscriptions appear with UAI and profile, and the inactive one is
        // left out.
        String tiers = connexion("12", "ENS", "indexServicesTiers.action");
        assertTrue(tiers, tiers.contains("https://cns.exemple.org/0000001A"));
        assertTrue(tiers, tiers.contains("https://dico.exemple.org/?uai=0000001A&amp;profil=ENSEIGNANT"));
        assertFalse(tiers, tiers.contains("doc.exemple.org"));
        assertTrue(get("indexBcdi.action").contains("https://bcdi.exemple.org/0000001A"));
        assertTrue(get("indexGibii.action").contains("https://gibii.exemple.org/0000001A"));
        assertTrue(get("indexOrientationOld.action").contains("https://onisep.exemple.org/"));
    }
}
