/*
 * Starts the incident webapp once per class in embedded Jetty, then acts as a browser that came
 * through the portal and checks each outcome directly in the database. The server, the Spring
 * context taken from the servlet context and the base URL are static and shared by every test.
 * Pages go through envoyer, which keeps the session because HttpURLConnection uses the default
 * CookieHandler. formulaire installs a fresh CookieManager, so each scenario starts with a new
 * session. Database checks use a JdbcTemplate over the application's own dataSource bean, and the
 * DAO test calls Spring beans directly.
 */
package org.valnorex.services.incident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.sql.DataSource;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.valnorex.services.incident.dao.adl.AdlDao;
import org.valnorex.services.incident.dao.adl.AdlMessageDao;
import org.valnorex.services.incident.dao.pojo.adl.AdlMessage;
import org.valnorex.socle.core.test.JettyEmbarque;

/**
 * L'application incident démarrée dans un Jetty embarqué sur src/main/webapp (web.xml avec ses
 * entrées JNDI, struts.xml, Spring), utilisée en HTTP comme un navigateur passé par le portail.
 */
public class IncidentWebTest {

    private static Server server;
    /**
     * Root Spring context of the running webapp, used to reach the dataSource, adlDao and
     * adlMessageDao beans.
     */
    private static WebApplicationContext spring;
    /**
     * URL prefix returned by JettyEmbarque.demarrer, to which request paths are appended as they
     * are.
     */
    private static String base;

    @BeforeClass
    public static void demarrer() throws Exception {
        server = JettyEmbarque.serveur();
        WebAppContext webapp = JettyEmbarque.webapp("/incident", true);
        // JNDI is set on the server before demarrer starts it, so the entries are in place when
        // the webapp deploys.
        JettyEmbarque.jndi(server);
        base = JettyEmbarque.demarrer(server, webapp);
        // Throws IllegalStateException if the webapp has no root Spring context, which makes the
        // whole class fail at startup.
        spring = WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext());
    }

    @AfterClass
    public static void arreter() throws Exception {
        server.stop();
    }

    /**
     * Sends a GET when corps is null; otherwise setDoOutput turns the request into a POST carrying
     * corps as UTF-8 bytes. The session cookie from earlier calls is sent again through the
     * default CookieHandler.
     */
    private static String envoyer(String chemin, String corps) throws Exception {
        HttpURLConnection cnx = (HttpURLConnection) new URL(base + chemin).openConnection();
        if (corps != null) {
            cnx.setDoOutput(true);
            OutputStream out = cnx.getOutputStream();
            out.write(corps.getBytes("UTF-8"));
            out.close();
        }
        // JettyEmbarque.texte is given 200 as the expected status.
        return JettyEmbarque.texte(cnx, 200);
    }

    /**
     * Builds a new JdbcTemplate on each call over the webapp's dataSource bean, so assertions read
     * the same database that the application writes to.
     */
    private static JdbcTemplate base() {
        return new JdbcTemplate((DataSource) spring.getBean("dataSource"));
    }

    private static Map<String, Object> derniereDemande() {
        // Ties on date_creation are broken by the larger id, so two requests stamped with the same
        // time still yield the latest one. queryForMap throws when the table is empty.
        return base().queryForMap("SELECT * FROM demande ORDER BY date_creation DESC, id DESC LIMIT 1");
    }

    private static String formulaire(String connexion) throws Exception {
        // Replacing the default cookie store drops any earlier session, so the portal parameters
        // in connexion alone decide who the user is.
        CookieHandler.setDefault(new CookieManager());
        return envoyer("afficherFormulaireIncidentInit.action" + connexion, null);
    }

    /** Formulaire (services des établissements de l'enseignant) puis envoi : une demande urgente est enregistrée. */
    @Test
    public void signalerUnIncident() throws Exception {
        // User 12 logs in with type ENS on porteur P1. The page must show the user's name, the
        // school and the service options.
        String page = formulaire("?ENT_USERID=12&ENT_USERTYPE=ENS&ENT_PORTEUR=P1");
        assertTrue(page, page.contains("<span id=\"demandeur\">Claire Durand</span>"));
        assertTrue(page, page.contains("<span id=\"etablissement\">Coll"));
        assertTrue(page, page.contains("<option value=\"61\">Assistance</option>"));
        // Only the problem text is URL-encoded, because it contains spaces and accented letters.
        page = envoyer("afficherFormulaireIncidentFin.action", "gestionIncidentDto.serviceIdStr=61&gestionIncidentDto.prioriteStr=Urgente"
                + "&gestionIncidentDto.problemeStr=" + URLEncoder.encode("Le service ne répond plus", "UTF-8"));
        assertTrue(page, page.contains("Votre demande a bien été envoyée au support."));
        Map<String, Object> demande = derniereDemande();
        assertEquals("Le service ne répond plus", demande.get("probleme"));
        assertEquals("Demande concernant le service Assistance remontée par un utilisateur", demande.get("resume"));
        // The expected ids come from the test data; the Urgente priority is expected to be stored
        // as 2.
        assertEquals(2L, ((Number) demande.get("priorite_id")).longValue());
        assertEquals(12L, ((Number) demande.get("demandeur_id")).longValue());
        assertEquals(1L, ((Number) demande.get("etablissement_id")).longValue());
        // service, moyen de réception, intervenant, courriel, date et heure de réception : lus par la console (Demandes)
        assertEquals("61|2|12|claire.durand@exemple.org|" + demande.get("date_creation").toString().substring(0, 10),
                demande.get("service_id") + "|" + demande.get("moyen_reception_id") + "|" + demande.get("intervenant_id") + "|"
                + demande.get("mail") + "|" + demande.get("reception_dt"));
        // Only presence is checked, because the time of reception depends on when the test runs.
        assertNotNull(demande.get("reception_time"));
        // état et type parmi ceux que la console liste
        assertEquals("Ouverte|Utilisateur", base().queryForObject("SELECT e.libelle || '|' || t.libelle FROM referentiel_demande e,"
                + " referentiel_demande t WHERE e.nature = 'ETAT' AND e.id = ? AND t.nature = 'TYPE' AND t.id = ?", String.class,
                demande.get("etat_id"), demande.get("type_demande_id")));
    }

    /** Le formulaire envoyé une seconde fois (conversation vidée) ou sans formulaire n'enregistre rien. */
    @Test
    public void renvoiRefuse() throws Exception {
        // A PERS user submits a first, complete form, and the row it creates becomes the
        // reference.
        formulaire("?ENT_USERID=13&ENT_USERTYPE=PERS&ENT_PORTEUR=P1");
        envoyer("afficherFormulaireIncidentFin.action", "gestionIncidentDto.serviceIdStr=60&gestionIncidentDto.prioriteStr=Normale"
                + "&gestionIncidentDto.problemeStr=premier");
        // Id of the request saved by the first submission.
        Object id = derniereDemande().get("id");
        // The same session is reused without calling formulaire again, and no priority is sent, so
        // the app must answer with its error block.
        String page = envoyer("afficherFormulaireIncidentFin.action", "gestionIncidentDto.serviceIdStr=60&gestionIncidentDto.problemeStr=second");
        assertTrue(page, page.contains("id=\"erreur\""));
        // The newest row is still the first one, so the second submission wrote nothing.
        assertEquals(id, derniereDemande().get("id"));
    }

    /** Sans connexion au portail : page pasAcces. */
    @Test
    public void accesRefuseSansConnexion() throws Exception {
        // No ENT_ parameters and a fresh cookie store mean there is no portal user.
        String page = formulaire("");
        assertTrue(page, page.contains("id=\"pasAcces\""));
    }

    /** Requêtes des DAO adlDao et adlMessageDao : lecture, ajout, modification, suppression. */
    @Test
    public void daoAdl() throws Exception {
        // In the test data, row 1 is expected to be named exemple.
        assertEquals("exemple", ((AdlDao) spring.getBean("adlDao")).getAdl(1L).getNom());
        AdlMessageDao dao = (AdlMessageDao) spring.getBean("adlMessageDao");
        AdlMessage message = new AdlMessage();
        message.setMessageValue("bonjour");
        dao.ajoutAdlMessage(message);
        // ajoutAdlMessage is expected to fill in the generated id on the same object.
        assertTrue(message.getMessageID() > 0);
        message.setMessageValue("bonsoir");
        dao.majAdlMessage(message);
        // Reads the message back by id to check that the update was stored and that a creation
        // date was set.
        AdlMessage relu = dao.getAdlMessageById(message.getMessageID());
        assertEquals("bonsoir", relu.getMessageValue());
        assertNotNull(relu.getDateCreat());
        // The count is taken just before the delete, so the check holds however many other
        // messages exist.
        int avant = dao.getAdlMessageList().size();
        dao.suppAdlMessageById(message.getMessageID());
        assertEquals(avant - 1, dao.getAdlMessageList().size());
    }
}
