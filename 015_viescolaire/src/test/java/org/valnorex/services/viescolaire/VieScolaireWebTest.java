/*
 * Integration tests for the vie scolaire web application. Before Jetty starts, an HTTP notes
 * server from ServeurNotesLibellule is launched and its address is written into the 'libellule'
 * row of the ressource table. After the tests, that row is set back to a fixed local address. Each
 * test logs in afresh through connexion, which installs a new CookieManager and adds the portal
 * ENT_* parameters, then follows pages with get in the same session. The ticket test also starts a
 * second HTTP server and a new RSA key pair, then points two configAppli properties at them.
 */
package org.valnorex.services.viescolaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.valnorex.socle.core.test.JettyEmbarque;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.stubs.libellule.ServeurNotesLibellule;
import org.valnorex.stubs.viescolairefr.ServeurTicketsVieScolaireFr;

import com.sun.net.httpserver.HttpServer;

/**
 * L'application démarrée dans un Jetty embarqué sur src/main/webapp, avec le service de notes de
 * remplacement (stubs/libellule) à l'adresse de la ressource "libellule", utilisée en HTTP comme un
 * navigateur passé par la connexion du portail.
 */
public class VieScolaireWebTest {

    private static Server server;
    private static WebAppContext webapp;
    /**
     * JDK HttpServer serving notes; stopped in arreter after Jetty.
     */
    private static HttpServer libellule;
    /**
     * Root address of the webapp returned by JettyEmbarque.demarrer; get prefixes it to every
     * path.
     */
    private static String base;

    @BeforeClass
    public static void demarrer() throws Exception {
        // Port 0 is passed and the port actually bound is read back from getAddress for the
        // address below.
        libellule = ServeurNotesLibellule.demarrer(0);
        // The database row is updated before the webapp is created and started.
        majAdresseLibellule("http://127.0.0.1:" + libellule.getAddress().getPort() + "/libellule");
        server = JettyEmbarque.serveur();
        JettyEmbarque.jndi(server);
        webapp = JettyEmbarque.webapp("/viescolaire", true);
        base = JettyEmbarque.demarrer(server, webapp);
    }

    @AfterClass
    public static void arreter() throws Exception {
        server.stop();
        libellule.stop(0);
        // Puts the fixed address back so the shared row does not keep the port of the stopped
        // server.
        majAdresseLibellule("http://127.0.0.1:8150/libellule");
    }

    private static void majAdresseLibellule(String url) throws Exception {
        // Each update opens and closes its own connection as user postgres.
        try (Connection c = DriverManager.getConnection(JettyEmbarque.URL_BASE, "postgres", "")) {
            c.createStatement().executeUpdate("UPDATE ressource SET url = '" + url + "' WHERE code = 'libellule'");
        }
    }

    /** Nouvelle session du portail pour cet utilisateur, puis la page demandée. */
    private static String connexion(String id, String type, String chemin) throws Exception {
        CookieHandler.setDefault(new CookieManager());
        // Joins with '&' or '?' depending on whether the path already has a query: 'index.action'
        // with 123001 and ELV becomes
        // 'index.action?ENT_USERID=123001&ENT_USERTYPE=ELV&ENT_PORTEUR=P1'.
        return get(chemin + (chemin.contains("?") ? "&" : "?") + "ENT_USERID=" + id + "&ENT_USERTYPE=" + type + "&ENT_PORTEUR=P1");
    }

    private static String get(String chemin) throws Exception {
        // JettyEmbarque.texte is given 200 as the expected status along with the connection.
        return JettyEmbarque.texte((HttpURLConnection) new URL(base + chemin).openConnection(), 200);
    }

    /** Accueil : logiciels de vie scolaire selon le profil (absences fermées aux élèves, Pronote suffixé). */
    @Test
    public void servicesSelonProfil() throws Exception {
        // A pupil (ELV) gets the eleve.html link and the elt entry but no abs entry; a parent
        // (PAR) does get abs.
        String eleve = connexion("123001", "ELV", "index.action");
        assertTrue(eleve, eleve.contains("https://pronote.exemple.org/0000001A/eleve.html"));
        assertTrue(eleve, eleve.contains("<li>elt :"));
        assertFalse(eleve, eleve.contains("<li>abs :"));
        assertTrue(connexion("124001", "PAR", "index.action").contains("<li>abs :"));
    }

    /** Parent aussi invité au collège : Pronote suffixé par le seul de ses profils que l'abonnement ouvre. */
    @Test
    public void pronoteDuSeulProfilOuvert() throws Exception {
        try (Connection c = DriverManager.getConnection(JettyEmbarque.URL_BASE, "postgres", "")) {
            // Adds an INVITE profile for the parent at establishment 1; the VALUES follow the
            // table's column order, and the finally block deletes the row even if the assertion
            // fails.
            c.createStatement().executeUpdate("INSERT INTO rel_personne_profil VALUES (124001, 1, 'INVITE')");
            try {
                String parent = connexion("124001", "PAR", "index.action");
                // Only the link for the parent profile is expected.
                assertTrue(parent, parent.contains("https://pronote.exemple.org/0000001A/parent.html"));
            } finally {
                c.createStatement().executeUpdate("DELETE FROM rel_personne_profil WHERE personne_id = 124001 AND profil = 'INVITE'");
            }
        }
    }

    /** Élève : ses périodes, puis ses notes du trimestre choisi. */
    @Test
    public void notesEleve() throws Exception {
        // The period choices come back as index pairs such as '0;1' for Trimestre 2, and that
        // value is posted as filtreNotesElevesStr below.
        String accueil = connexion("123001", "ELV", "libelluleInit.action?etabIdLg=1");
        assertTrue(accueil, accueil.contains("ROUX In&egrave;s (6e A)"));
        assertTrue(accueil, accueil.contains("value=\"0;1\"/>Trimestre 2"));
        String notes = get("rechercheNoteEleveAjax.action?filtreNotesElevesStr=0;1&__checkbox_affichageCoefficientBln=true"
                + "&__checkbox_affichageModeCalculPointsBln=true&__checkbox_affichageDateRealisationControleBln=true");
        assertTrue(notes, notes.contains("Trimestre 2</h2>"));
        assertTrue(notes, notes.contains("<td>Fran&ccedil;ais</td><td>M. MOREAU</td><td>4</td><td>13</td>"));
    }

    /** Parent : ses enfants sont lus dans le service de notes. */
    @Test
    public void enfantsDuParent() throws Exception {
        String accueil = connexion("124001", "PAR", "libelluleInit.action?etabIdLg=1");
        // For a parent, the profile shown is PERSONNE_REL_ELEVE and the child's name comes from
        // the notes service.
        assertTrue(accueil, accueil.contains("<p id=\"profil\">PERSONNE_REL_ELEVE</p>"));
        assertTrue(accueil, accueil.contains("ROUX In&egrave;s (6e A)"));
    }

    /** Enseignant : compte du logiciel de notes demandé, refusé s'il est faux, puis notes de la classe par élève. */
    @Test
    public void notesEnseignant() throws Exception {
        // A teacher without a notes account in the session is shown the login form, detected by
        // its compteStr field name.
        assertTrue(connexion("125001", "ENS", "libelluleInit.action?etabIdLg=1").contains("enseignantLibelluleDto.compteStr"));
        // Wrong credentials still return status 200, a page carrying the error text, and leave the
        // session open for the next attempt.
        assertTrue(get("connexionEnseignantFin.action?enseignantLibelluleDto.compteStr=slefevre&enseignantLibelluleDto.mdpStr=faux")
                .contains("Compte ou mot de passe incorrect."));
        String accueil = get("connexionEnseignantFin.action?enseignantLibelluleDto.compteStr=slefevre&enseignantLibelluleDto.mdpStr=secret");
        assertTrue(accueil, accueil.contains("Math&eacute;matiques (6e A)"));
        // Three indexes select period, evaluation and class: '0;0;0' lists one class's marks and
        // '0;1;1' another class, told apart by which pupils appear.
        String notes = get("rechercheNoteEnseignantAjax.action?filtreNotesElevesStr=0;0;0");
        assertTrue(notes, notes.contains("<td>Contr&ocirc;le fractions (02/10) : 14</td><td>Devoir maison (09/10) : 15</td>"));
        String autreClasse = get("rechercheNoteEnseignantAjax.action?filtreNotesElevesStr=0;1;1");
        assertTrue(autreClasse, autreClasse.contains("BLANC Tom") && !autreClasse.contains("ROUX"));
    }

    /** Établissement sans clé du service de notes : accès refusé. */
    @Test
    public void etablissementSansCle() throws Exception {
        // Establishment 2 has no key for the notes service, so even a logged-in pupil is refused.
        assertTrue(connexion("123001", "ELV", "libelluleInit.action?etabIdLg=2").contains("id=\"pasAcces\""));
    }

    /** Vie Scolaire.fr : ticket demandé au serveur de tickets (stubs/viescolairefr), paramètres chiffrés par la clé publique et remis dans l'adresse. */
    @Test
    public void redirectionVieScolaireFr() throws Exception {
        // Started on port 0 like the notes server and stopped in the finally block.
        HttpServer tickets = ServeurTicketsVieScolaireFr.demarrer(0);
        // The public key is given to the application, and the private key lets the test read what
        // the application encrypted.
        KeyPair cles = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // The two properties are set on the Properties object that the webapp's configAppli bean
        // returns.
        Properties config = ((ConfigAppli) WebApplicationContextUtils.getRequiredWebApplicationContext(
                webapp.getServletContext()).getBean("configAppli")).getProprietes(null);
        config.setProperty("URL_PROPERTY_START", "http://127.0.0.1:" + tickets.getAddress().getPort() + "/vsfr/");
        config.setProperty("PUBLIC_KEY_RSA", Base64.getEncoder().encodeToString(cles.getPublic().getEncoded()));
        try {
            // Opens a pupil session so the redirection has a logged-in user.
            connexion("123001", "ELV", "index.action");
            HttpURLConnection cnx = (HttpURLConnection) new URL(base + "urlRedirectVieScolaireFr.action?urlEtablissement=0000001A&profil=ELEVE")
                    .openConnection();
            // Redirects are not followed, so the 302 status and its Location header can be read.
            cnx.setInstanceFollowRedirects(false);
            assertEquals(302, cnx.getResponseCode());
            String adresse = cnx.getHeaderField("Location");
            assertTrue(adresse, adresse.startsWith("https://vsfr.exemple.org/0000001A/ent?param="));
            Cipher rsa = Cipher.getInstance("RSA");
            rsa.init(Cipher.DECRYPT_MODE, cles.getPrivate());
            // 'param=' is 6 characters long, so the substring starts right after it.
            String param = adresse.substring(adresse.indexOf("param=") + 6);
            // The value is URL-decoded only when it contains '%', then Base64-decoded and
            // decrypted with the private key.
            String parametres = new String(rsa.doFinal(Base64.getDecoder().decode(param.contains("%") ? URLDecoder.decode(param, "UTF-8") : param)), "UTF-8");
            // The decrypted text must hold jointure 123, the application code, the profile in
            // lower case and a ticket of 'ST-' followed by 32 hex digits.
            assertTrue(parametres, parametres.matches("jointure=123&appli=ENT-VALNOREX&profil=eleve&ticket=ST-[0-9a-f]{32}"));
        } finally {
            // Stops the ticket server whether or not the assertions passed.
            tickets.stop(0);
        }
    }
}
