/*
 * Seeds its own people, ids 4101 to 4109, through a raw JDBC connection and then starts the
 * moncompte webapp in embedded Jetty. Tests drive pages over HTTP as a browser that came through
 * the portal, and assert on the database through the same connection. The connection, server,
 * webapp and base URL are static and shared by all tests. connexion installs a new cookie store
 * and logs a user in, so it must come first in each scenario. page, envoyer and suivre then reuse
 * that session. The batch test calls a Spring bean and the batch main method directly.
 */
package org.valnorex.services.moncompte;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.valnorex.services.moncompte.batch.BatchSuppressionPhysiqueModule;
import org.valnorex.socle.core.business.FichiersBusiness;
import org.valnorex.socle.core.test.JettyEmbarque;

/**
 * L'application démarrée dans un Jetty embarqué sur src/main/webapp, utilisée en HTTP comme par un
 * navigateur passé par la connexion du portail ; données de test propres (personnes 41xx).
 */
public class MonCompteWebTest {

    private static Server server;
    private static WebAppContext webapp;
    private static String base;
    /**
     * Separate JDBC connection owned by the test, opened before the server starts and closed after
     * it stops.
     */
    private static Connection cnx;

    @BeforeClass
    public static void demarrer() throws Exception {
        // Uses the same database URL as JettyEmbarque, so the fixtures are visible to the webapp.
        cnx = DriverManager.getConnection(JettyEmbarque.URL_BASE, "postgres", "");
        // The DELETE runs first so that reruns start from the same people. 4101 is a teacher whose
        // password is the MD5 of ancien. 4102 and 4106 are two parent accounts with the same name
        // and postcode, and both hold the code T-4105-D for 4105. 4103 is already linked and
        // validated, 4104 is pending, and 4107 has a photo and a deletion date for the batch.
        sql("DELETE FROM personne WHERE id BETWEEN 4101 AND 4109;"
                + "INSERT INTO personne (id, nom_usage, prenom, code_porteur, code_postal_personnelle, mot_passe, photo, date_suppression) VALUES"
                + " (4101, 'Dupuis', 'Marc', 'P1', NULL, md5('ancien'), NULL, NULL), (4102, 'Leroy', 'Anne', 'P1', '75001', NULL, NULL, NULL),"
                + " (4103, 'Leroy', 'Jules', 'P1', NULL, NULL, NULL, NULL), (4104, 'Leroy', 'Lou', 'P1', NULL, NULL, NULL, NULL),"
                + " (4105, 'Leroy', 'Max', 'P1', NULL, NULL, NULL, NULL), (4106, 'Leroy', 'Anne', 'P1', '75001', NULL, NULL, NULL),"
                + " (4107, 'Vidal', 'Luc', 'P1', NULL, NULL, 'p.png', now());"
                + "INSERT INTO rel_personne_profil VALUES (4101, 1, 'ENSEIGNANT'), (4102, 1, 'PERSONNE_REL_ELEVE'), (4103, 1, 'ELEVE'),"
                + " (4104, 1, 'ELEVE'), (4105, 1, 'ELEVE'), (4106, 1, 'PERSONNE_REL_ELEVE');"
                + "INSERT INTO lien_personne_eleve (parent_id, eleve_id, relation_validee, code_activation) VALUES"
                + " (4102, 4103, TRUE, 'T-4103-A'), (4102, 4104, FALSE, 'T-4104-B'), (4102, 4105, FALSE, 'T-4105-D'), (4106, 4105, FALSE, 'T-4105-D')");
        // The server starts only after the fixtures exist.
        server = JettyEmbarque.serveur();
        webapp = JettyEmbarque.webapp("/moncompte", true);
        base = JettyEmbarque.demarrer(server, webapp);
    }

    @AfterClass
    public static void arreter() throws Exception {
        server.stop();
        cnx.close();
    }

    /**
     * Runs one or more statements separated by semicolons in a single execute and ignores any
     * result.
     */
    private static void sql(String requetes) throws Exception {
        cnx.createStatement().execute(requetes);
    }

    /**
     * Returns the first column of the first row as text, or null when there is no row. Tests
     * concatenate columns with || so that one string compares several values. A bare PostgreSQL
     * boolean read with getString comes back as t or f, while a boolean concatenated into text
     * reads true or false.
     */
    private static String valeur(String requete) throws Exception {
        ResultSet rs = cnx.createStatement().executeQuery(requete);
        return rs.next() ? rs.getString(1) : null;
    }

    /** GET (corps null) ou POST ; type du corps : formulaire, ou multipart si la frontière est donnée. */
    private static byte[] envoyer(String chemin, byte[] corps, String frontiere) throws Exception {
        // Without a boundary, no Content-Type is set here. With one, the body is declared as
        // multipart/form-data.
        HttpURLConnection c = (HttpURLConnection) new URL(base + chemin).openConnection();
        if (corps != null) {
            c.setDoOutput(true);
            if (frontiere != null) {
                c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + frontiere);
            }
            OutputStream out = c.getOutputStream();
            out.write(corps);
            out.close();
        }
        // Returns the raw response bytes, with 200 given as the expected status, so that binary
        // content such as the photo can be compared.
        return JettyEmbarque.octets(c, 200);
    }

    /**
     * Encodes the form and decodes the page as UTF-8, which keeps the accented labels the
     * assertions look for.
     */
    private static String page(String chemin, String formulaire) throws Exception {
        return new String(envoyer(chemin, formulaire == null ? null : formulaire.getBytes("UTF-8"), null), "UTF-8");
    }

    /**
     * A fresh cookie store starts a new session, and the ENT_ parameters log in the user with type
     * X on porteur P1.
     */
    private static String connexion(long utilisateurId, String action) throws Exception {
        CookieHandler.setDefault(new CookieManager());
        return page(action + ".action?ENT_USERID=" + utilisateurId + "&ENT_USERTYPE=X&ENT_PORTEUR=P1", null);
    }

    /** Page ouverte par le lien de la page portant ce texte. */
    private static String suivre(String page, String texte) throws Exception {
        // texte goes into the pattern as a regular expression, so it must match the link label
        // exactly and contain no regex metacharacters.
        Matcher m = Pattern.compile("<a href=\"([^\"]+)\">" + texte + "</a>").matcher(page);
        // The failure message includes the whole page to show which links were actually there.
        assertTrue(texte + " : " + page, m.find());
        // The href is appended to base, so it only works when the link is relative to the
        // application.
        return page(m.group(1), null);
    }

    /** Mon profil : alias et téléphone professionnel enregistrés (le personnel gardé), photo déposée puis servie, puis retirée. */
    @Test
    public void monProfilEtPhoto() throws Exception {
        // A personal phone is set beforehand so the check below can show that saving the profile
        // keeps it.
        sql("UPDATE personne SET telephone_personnel = '0600000000' WHERE id = 4101");
        String page = connexion(4101, "consulterMonProfilInit");
        assertTrue(page, page.contains("<h1>DUPUIS Marc</h1>") && page.contains("name=\"monCompteDto.telephoneProfessionnel\""));
        page = page("consulterMonProfilFin.action", "choixTraitementStr=enregistrerMonProfilAction&monCompteDto.alias=mdupuis4101"
                + "&monCompteDto.telephoneInterne=0102030405&photoNomPrevisuStr=&photoFileFileName=");
        assertTrue(page, page.contains("Votre profil a été enregistré."));
        // Expected value: the alias, then the professional phone taken from telephoneInterne, then
        // the untouched personal phone.
        assertEquals("mdupuis4101|0102030405|0600000000",
                valeur("SELECT alias || '|' || telephone_professionnel || '|' || telephone_personnel FROM personne WHERE id = 4101"));

        // Small fixed payload; the round trip is checked byte for byte further on.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        String f = "xXfrontiereXx";
        ByteArrayOutputStream corps = new ByteArrayOutputStream();
        // Each part starts with two dashes and the boundary, then its headers, a blank line and
        // the content, all with CRLF line ends. The first part chooses the action and the second
        // carries the file.
        corps.write(("--" + f + "\r\nContent-Disposition: form-data; name=\"choixTraitementStr\"\r\n\r\najouterPhotoAction\r\n--" + f
                + "\r\nContent-Disposition: form-data; name=\"photoFile\"; filename=\"moi.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
        corps.write(photo);
        // The closing boundary ends with two extra dashes.
        corps.write(("\r\n--" + f + "--\r\n").getBytes("UTF-8"));
        page = new String(envoyer("consulterMonProfilFin.action", corps.toByteArray(), f), "UTF-8");
        // The src of the displayed photo is a path relative to base, fetched just below.
        Matcher m = Pattern.compile("<img id=\"photo\" src=\"([^\"]+)\"").matcher(page);
        assertTrue(page, m.find());
        assertArrayEquals(photo, envoyer(m.group(1), null, null));
        // Removal refers to the file by the name it was uploaded with.
        page = page("consulterMonProfilFin.action", "choixTraitementStr=supprimerPhotoAction&photoNomPrevisuStr=moi.png");
        assertFalse(page, page.contains("<img id=\"photo\""));
    }

    /** Mot de passe : l'ancien doit être le bon ; le nouveau est gardé en empreinte MD5. */
    @Test
    public void motDePasse() throws Exception {
        // Following the link opens the password page in the session; the result is not needed.
        suivre(connexion(4101, "consulterMonProfilInit"), "Mot de passe");
        String page = page("motDePasseFin.action", "motDePasseAncienStr=faux&monCompteDto.motPasse=neuf&motDePasseVerifStr=neuf");
        assertTrue(page, page.contains("L'ancien mot de passe est incorrect."));
        page = page("motDePasseFin.action", "motDePasseAncienStr=ancien&monCompteDto.motPasse=neuf&motDePasseVerifStr=neuf");
        assertTrue(page, page.contains("Votre mot de passe a été modifié."));
        // Compares the stored hash with the MD5 of the new password; the bare boolean comes back
        // as t.
        assertEquals("t", valeur("SELECT mot_passe = md5('neuf') FROM personne WHERE id = 4101"));
        // Restores the fixture password so the test also passes on a rerun.
        sql("UPDATE personne SET mot_passe = md5('ancien') WHERE id = 4101");
    }

    /** Question secrète : une question et une réponse sont exigées ; la réponse est gardée en empreinte. */
    @Test
    public void questionSecrete() throws Exception {
        // Goes from the profile to the secret question page, then to its edit page, which must
        // offer VILLE_NAISSANCE.
        assertTrue(suivre(suivre(connexion(4101, "consulterMonProfilInit"), "Question secrète"), "Modifier").contains("VILLE_NAISSANCE"));
        // The value -1 stands for no question chosen.
        assertTrue(page("questionSecreteFin.action", "monCompteDto.questionSecrete=-1&monCompteDto.reponseSecrete=x")
                .contains("Choisissez une question secrète."));
        // In form encoding the plus sign is a space, so the answer is blank and must be refused.
        assertTrue(page("questionSecreteFin.action", "monCompteDto.questionSecrete=VILLE_NAISSANCE&monCompteDto.reponseSecrete=+")
                .contains("Saisissez la réponse"));
        page("questionSecreteFin.action", "monCompteDto.questionSecrete=VILLE_NAISSANCE&monCompteDto.reponseSecrete=Lyon");
        // The expected hash is that of the upper-cased answer, so Lyon and LYON are stored the
        // same way.
        assertEquals("VILLE_NAISSANCE|true", valeur("SELECT question_secrete || '|' || (reponse_secrete = md5('LYON')) FROM personne WHERE id = 4101"));
        assertTrue(suivre(page("consulterMonProfilInit.action", null), "Question secrète").contains("<span id=\"questionSecrete\">Dans quelle ville "));
    }

    /** Un parent ajoute un enfant par code d'activation, le retire ; un compte parent en double lève un incident. */
    @Test
    public void selectionEleve() throws Exception {
        // Parent 4102 opens the children page from the profile.
        String page = suivre(connexion(4102, "consulterMonProfilInit"), "Mes enfants");
        assertTrue(page, page.contains("LEROY Jules (T-4103-A)"));
        assertTrue(page("selectionEleveFin.action", "choixTraitementStr=ajouterEleveAction&eleveIdStr=T-XXXX")
                .contains("Ce code d'activation est incorrect."));
        // T-4104-B belongs to a pending link, which adding it must validate.
        page = page("selectionEleveFin.action", "choixTraitementStr=ajouterEleveAction&eleveIdStr=T-4104-B");
        assertTrue(page, page.contains("LEROY Lou (T-4104-B)"));
        assertEquals("t", valeur("SELECT relation_validee FROM lien_personne_eleve WHERE parent_id = 4102 AND eleve_id = 4104"));
        // Index 1 is expected to be Lou, the child just added.
        page = page("selectionEleveFin.action", "choixTraitementStr=supprimerEleveAction&eleveIndiceStr=1");
        assertFalse(page, page.contains("LEROY Lou"));
        // Removing a child clears both relation_validee and code_valide on the link instead of
        // deleting it.
        assertEquals("false|false", valeur("SELECT relation_validee || '|' || code_valide FROM lien_personne_eleve WHERE parent_id = 4102 AND eleve_id = 4104"));
        // Only Jules is left, and the last child cannot be removed.
        assertTrue(page("selectionEleveFin.action", "choixTraitementStr=supprimerEleveAction&eleveIndiceStr=0")
                .contains("Votre liste doit garder au moins un élève."));
        // T-4105-D is held by both 4102 and 4106, so adding it must report a duplicate account
        // instead of linking.
        page = page("selectionEleveFin.action", "choixTraitementStr=ajouterEleveAction&eleveIdStr=T-4105-D");
        assertTrue(page, page.contains("Votre compte a été créé en double"));
        // The newest matching request, logged for the moncompte service, must list both parent ids
        // in brackets; the doubled backslashes reach SQL as a regular expression matching the
        // bracketed part.
        assertEquals("moncompte|[4102, 4106]", valeur("SELECT service || '|' || substring(probleme from '\\[.*\\]') FROM demande"
                + " WHERE probleme LIKE '%T-4105-D%' ORDER BY id DESC"));
    }

    /** Préférences d'annuaire : fermées aux élèves ; chaque donnée visible est un bit par public. */
    @Test
    public void preferencesAnnuaire() throws Exception {
        // 4103 is a pupil, whose profile page must not link to the directory preferences or the
        // children page.
        String page = connexion(4103, "consulterMonProfilInit");
        assertFalse(page, page.contains("consulterAnnuaireInit") || page.contains("selectionEleveInit"));
        // Calling the action directly is refused too, not just hidden.
        assertTrue(page("consulterAnnuaireInit.action", null).contains("id=\"pasAcces\""));
        // Switches the session to teacher 4101 and opens the preferences page.
        suivre(connexion(4101, "consulterMonProfilInit"), "Préférences d'annuaire");
        page = page("consulterAnnuaireFin.action", "adrEleve=true&emailEleve=true&photoParent=true&telProEnseignant=false");
        assertTrue(page, page.contains("Vos préférences d'annuaire ont été enregistrées."));
        // Each column stores a bitmask; the test pins the exact values produced by the boxes sent.
        assertEquals("33|16", valeur("SELECT visible_eleve || '|' || visible_parent FROM personne WHERE id = 4101"));
    }

    /** Le batch efface la photo des personnes en attente de suppression physique. */
    @Test
    public void batchSuppressionPhysique() throws Exception {
        // Takes the bean from the running webapp so the test uses the same file path rule as the
        // batch.
        FichiersBusiness fichiers = (FichiersBusiness) WebApplicationContextUtils
                .getRequiredWebApplicationContext(webapp.getServletContext()).getBean("fichiersBusiness");
        // Person 4107 and p.png match the fixture row that is pending deletion.
        File photo = new File(fichiers.getCheminFichier(4107L, "p.png"));
        photo.getParentFile().mkdirs();
        // Any content will do; only the file's existence is checked.
        Files.write(photo.toPath(), new byte[] {1});
        // Runs the batch in-process for porteur P1.
        BatchSuppressionPhysiqueModule.main(new String[] {"P1"});
        assertFalse(photo.exists());
    }
}
