package org.valnorex.services.webftp;

import static org.junit.Assert.assertEquals;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.valnorex.services.webftp.batch.BatchSuppressionPhysiqueModule;
import org.valnorex.socle.core.test.JettyEmbarque;
import org.valnorex.socle.core.utils.CryptageUtils;
import org.valnorex.socle.core.utils.CryptageUtilsLeger;

/**
 * L'application démarrée dans un Jetty embarqué sur src/main/webapp, utilisée en HTTP comme par un
 * navigateur passé par la connexion du portail ; données de test propres (personnes 42xx).
 */
public class WebftpWebTest {

    /**
     * Shared by every test in the class. Started once in demarrer and stopped in arreter.
     */
    private static Server server;
    private static String base;
    /**
     * Direct database connection. It seeds the test rows and checks what the pages wrote.
     */
    private static Connection cnx;

    /**
     * Deletes and then recreates the test rows, so rows left by an earlier run do not change the
     * results. Ids 4201 to 4209 and 4299 are reserved for this class. Person 4201 has a profile in
     * establishment 1 and in 4299; the FTP server of 4299 must not be listed. Person 4202 already
     * has encrypted credentials. Person 4203 is marked deleted, so the batch test can remove its
     * row. The webapp starts only after this seed.
     */
    @BeforeClass
    public static void demarrer() throws Exception {
        server = JettyEmbarque.serveur();
        cnx = DriverManager.getConnection(JettyEmbarque.URL_BASE, "postgres", "");
        sql("DELETE FROM identifiant_utilisateur_ftp WHERE utilisateur_id BETWEEN 4201 AND 4209;"
                + "DELETE FROM personne WHERE id BETWEEN 4201 AND 4209; DELETE FROM etablissement WHERE id = 4299;"
                + "INSERT INTO etablissement (id, nom_courant, code_porteur, commune_id) VALUES (4299, 'Lycée sans FTP', 'P1', 1);"
                + "INSERT INTO serveur_ftp (id, etablissement_id, url) VALUES (4299, 4299, 'ftp.inactif.exemple.org');"
                + "INSERT INTO personne (id, nom_usage, prenom, code_porteur, date_suppression) VALUES"
                + " (4201, 'Roux', 'Anne', 'P1', NULL), (4202, 'Roux', 'Marc', 'P1', NULL), (4203, 'Roux', 'Eve', 'P1', now());"
                + "INSERT INTO rel_personne_profil VALUES (4201, 1, 'ENSEIGNANT'), (4201, 4299, 'ENSEIGNANT'), (4202, 1, 'ENSEIGNANT');"
                + "INSERT INTO identifiant_utilisateur_ftp VALUES (4202, 1, 'mroux', '" + CryptageUtils.encrypte("pw-marc") + "'),"
                + " (4203, 1, 'eroux', 'x')");
        base = JettyEmbarque.demarrer(server, JettyEmbarque.webapp("/webftp", true));
    }

    @AfterClass
    public static void arreter() throws Exception {
        server.stop();
        cnx.close();
    }

    private static void sql(String requetes) throws Exception {
        cnx.createStatement().execute(requetes);
    }

    /**
     * Returns the first column of the first row as text, or null when the query returns no row.
     */
    private static String valeur(String requete) throws Exception {
        ResultSet rs = cnx.createStatement().executeQuery(requete);
        return rs.next() ? rs.getString(1) : null;
    }

    /** GET (formulaire null) ou POST du formulaire ; rend la page. */
    private static String page(String chemin, String formulaire) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + chemin).openConnection();
        // Writing a body makes HttpURLConnection send a POST. The form is sent as UTF-8.
        if (formulaire != null) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(formulaire.getBytes("UTF-8"));
            out.close();
        }
        return JettyEmbarque.texte(c, 200);
    }

    /**
     * Uses a new cookie store for each login, so a session from an earlier test is not reused. The
     * user id, user type and porteur are passed as query parameters.
     */
    private static String connexion(long utilisateurId) throws Exception {
        CookieHandler.setDefault(new CookieManager());
        return page("connexionInit.action?ENT_USERID=" + utilisateurId + "&ENT_USERTYPE=ENS&ENT_PORTEUR=P1", null);
    }

    /**
     * Returns the text of the span with this id. The id goes into the pattern unescaped, so it
     * must contain no regex characters. If the span is missing, the test fails and prints the
     * whole page.
     */
    private static String span(String page, String id) {
        Matcher m = Pattern.compile("<span id=\"" + id + "\">([^<]*)</span>").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }

    /** Serveurs des établissements où le service FTP est ouvert ; enregistrement puis mise à jour, mot de passe chiffré en base. */
    @Test
    public void serveursEtEnregistrementDesIdentifiants() throws Exception {
        String page = connexion(4201);
        assertTrue(page, page.contains("ftp.college-jean-moulin.exemple.org:21"));
        assertFalse(page, page.contains("ftp.inactif.exemple.org"));
        assertEquals("1", span(page, "serveurIdSelectionne"));
        String formulaire = "identifiantUtilisateurSelectionne.serveurFTPDto.serveurId=1&identifiantUtilisateurSelectionne.identifiant=aroux"
                + "&identifiantUtilisateurSelectionne.motDePasse=";
        page = page("enregistrerIdenfiantConnexionAjax.action", formulaire + "pw1");
        assertTrue(page, page.contains("Vos identifiants ont été enregistrés."));
        // A second save for the same server must update the row, not add one. The count stays at 1
        // and the stored password decrypts to the latest value.
        page("enregistrerIdenfiantConnexionAjax.action", formulaire + "pw2");
        assertEquals("1", valeur("SELECT count(*) FROM identifiant_utilisateur_ftp WHERE utilisateur_id = 4201"));
        assertEquals("pw2", CryptageUtils.decrypte(valeur("SELECT mot_de_passe FROM identifiant_utilisateur_ftp WHERE utilisateur_id = 4201")));
        page = page("getIdenfiantConnexionAjax.action?identifiantUtilisateurSelectionne.serveurFTPDto.serveurId=1", null);
        assertEquals("aroux", span(page, "identifiant"));
        assertEquals("pw2", span(page, "motDePasse"));
        // After a new login, the saved identifiant appears in the table.
        assertTrue(connexion(4201).contains("<td class=\"identifiant\">aroux</td>"));
    }

    /** Paramètres passés à l'applet FTP : mot de passe chiffré par la clé « identifiant,établissement ». */
    @Test
    public void parametresDeLApplet() throws Exception {
        connexion(4202);
        String page = page("setConnexionDtoFromJsAjax.action?serveurIdSelectionne=1", null);
        assertEquals("ftp.college-jean-moulin.exemple.org", span(page, "urlFtpStr"));
        assertEquals("FTP", span(page, "typeConnexionFtpStr"));
        assertEquals("mroux", span(page, "identifiant"));
        assertEquals("pw-marc", CryptageUtilsLeger.decrypte(span(page, "motDePasse"), "mroux,Collège Jean Moulin"));
    }

    /** Exemple Adl : nom de l'Adl 1 ; message ajouté puis supprimé, en base comme à l'écran. */
    @Test
    public void exempleAdlEtMessages() throws Exception {
        connexion(4202);
        assertEquals("Exemple", span(page("adl.action", null), "nom"));
        String page = page("ajouterMessage.action", "adlMessageDto.messageValue=Sortie+au+parc");
        // The new message id is read from its list item, so the same row can be checked in the
        // table and then deleted.
        Matcher m = Pattern.compile("<li id=\"message-(\\d+)\">[^<]*Sortie au parc").matcher(page);
        assertTrue(page, m.find());
        assertEquals("Sortie au parc", valeur("SELECT valeur FROM webftp_adl_message WHERE id = " + m.group(1)));
        page = page("supprimerMessage.action?messageId=" + m.group(1), null);
        assertFalse(page, page.contains("Sortie au parc"));
        assertEquals("0", valeur("SELECT count(*) FROM webftp_adl_message WHERE id = " + m.group(1)));
    }

    /** Sans connexion au portail, l'intercepteur d'accès renvoie la page pasAcces. */
    @Test
    public void accesRefuseSansConnexion() throws Exception {
        // Starts with an empty cookie store and passes no portal parameters.
        CookieHandler.setDefault(new CookieManager());
        assertTrue(page("connexionInit.action", null).contains("id=\"pasAcces\""));
    }

    /** Le batch efface les identifiants des personnes en attente de suppression physique. */
    @Test
    public void batchSuppressionPhysique() throws Exception {
        // Runs the batch in this JVM for porteur P1. Person 4203, deleted in personne, loses its
        // row, while 4202 keeps its own.
        BatchSuppressionPhysiqueModule.main(new String[] {"P1"});
        assertEquals("0", valeur("SELECT count(*) FROM identifiant_utilisateur_ftp WHERE utilisateur_id = 4203"));
        assertEquals("1", valeur("SELECT count(*) FROM identifiant_utilisateur_ftp WHERE utilisateur_id = 4202"));
    }
}
