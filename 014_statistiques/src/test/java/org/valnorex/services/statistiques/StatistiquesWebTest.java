/*
 * Integration tests that start the statistiques web application in an embedded Jetty and check it
 * in two ways. One path goes over HTTP as a browser that has passed the portal login; the other
 * calls the statistiquesBusiness Spring bean directly. Expected values come from SQL counts run
 * over plain JDBC on the same database. The HTTP tests install a new CookieManager so each opens
 * its own session. Rows a test inserts are deleted in a finally block.
 */
package org.valnorex.services.statistiques;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.valnorex.services.statistiques.business.StatistiquesBusiness;
import org.valnorex.services.statistiques.dto.StatistiquesDto;
import org.valnorex.socle.core.test.JettyEmbarque;

/**
 * L'application démarrée dans un Jetty embarqué sur src/main/webapp, interrogée en HTTP après la
 * connexion du portail ; les règles de calcul par le bean statistiquesBusiness sur la base chargée.
 */
public class StatistiquesWebTest {

    /**
     * Shared by all tests: started once in demarrer and stopped in arreter.
     */
    private static Server server;
    private static WebAppContext webapp;
    /**
     * Root address returned by JettyEmbarque.demarrer; get prefixes it to every path.
     */
    private static String base;

    @BeforeClass
    public static void demarrer() throws Exception {
        // Server, JNDI resources and webapp are prepared in turn before demarrer starts them.
        server = JettyEmbarque.serveur();
        JettyEmbarque.jndi(server);
        webapp = JettyEmbarque.webapp("/statistiques", true);
        base = JettyEmbarque.demarrer(server, webapp);
    }

    @AfterClass
    public static void arreter() throws Exception {
        server.stop();
    }

    private static byte[] get(String chemin) throws Exception {
        // Passes 200 to JettyEmbarque.octets as the expected HTTP status, along with the opened
        // connection.
        return JettyEmbarque.octets((HttpURLConnection) new URL(base + chemin).openConnection(), 200);
    }

    private static String page(String chemin) throws Exception {
        return new String(get(chemin), "UTF-8");
    }

    private static StatistiquesBusiness business() {
        // Takes the bean from the webapp's own Spring context, so business calls go through the
        // same wiring as the running application; getRequiredWebApplicationContext throws
        // IllegalStateException when no root context is registered.
        return (StatistiquesBusiness) WebApplicationContextUtils
                .getRequiredWebApplicationContext(webapp.getServletContext()).getBean("statistiquesBusiness");
    }

    private static long compter(String sql) throws Exception {
        // Each query opens and closes its own connection through try-with-resources, as user
        // postgres.
        try (Connection c = DriverManager.getConnection(JettyEmbarque.URL_BASE, "postgres", ""); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery(sql)) {
            // The result of next() is not checked because count(*) always yields exactly one row.
            rs.next();
            return rs.getLong(1);
        }
    }

    private static void executer(String sql) throws Exception {
        try (Connection c = DriverManager.getConnection(JettyEmbarque.URL_BASE, "postgres", ""); Statement s = c.createStatement()) {
            s.executeUpdate(sql);
        }
    }

    /** Page d'accueil puis changement d'établissement : nom, personnes connectées et liste des établissements ; chaque graphe est un PNG. */
    @Test
    public void pageEtGraphes() throws Exception {
        // A new CookieManager makes the portal login below start a new session instead of reusing
        // one from another test.
        CookieHandler.setDefault(new CookieManager());
        // The ENT_* parameters carry the portal login: user 12, type ENS, porteur P1.
        String accueil = page("afficherStatistiquesInit.action?ENT_USERID=12&ENT_USERTYPE=ENS&ENT_PORTEUR=P1");
        assertTrue(accueil, accueil.contains("<h2 id=\"etablissement\">Coll&egrave;ge Jean Moulin</h2>"));
        assertTrue(accueil, accueil.contains("<span id=\"nbConnectes\">2</span>"));
        // The same session, switched to establishment 1, must keep the connected count and mark
        // option 1 as selected.
        String fin = page("afficherStatistiquesFin.action?currentEtablissementId=1");
        assertTrue(fin, fin.contains("<span id=\"nbConnectes\">2</span>") && fin.contains("<option value=\"1\" selected>"));
        // Each chart action must return an image 400 pixels high; ImageIO.read returns null for
        // bytes it cannot decode, which the null check catches.
        for (String graphe : new String[] {"Frequentation", "Utilisateur", "Etablissements", "Services"}) {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(
                    get("genererGraphe" + graphe + ".action?currentEtablissementId=1")));
            assertTrue(graphe, image != null && image.getHeight() == 400);
        }
    }

    /** Sans utilisateur connecté, l'intercepteur d'accès renvoie la page pasAcces. */
    @Test
    public void accesRefuseSansConnexion() throws Exception {
        CookieHandler.setDefault(new CookieManager());
        // Only the cookies are reset; no ENT_* parameters are sent, so there is no logged-in user.
        assertTrue(page("genererGrapheServices.action").contains("id=\"pasAcces\""));
    }

    /** Treize mois jusqu'au mois courant, toutes les visites de la période comptées ; moyenne = visites du porteur / nombre de ses établissements. */
    @Test
    public void frequentationParMois() throws Exception {
        List<StatistiquesDto> mois = business().calculerFrequentationEtablissementParMois("P1", 1L, new Date());
        assertEquals(13, mois.size());
        Calendar debut = Calendar.getInstance();
        debut.setTime(mois.get(0).getMois());
        Calendar fin = Calendar.getInstance();
        fin.setTime(mois.get(12).getMois());
        // Month distance between first and last entry: first in November of one year and last in
        // November of the next gives 1 × 12 + 10 − 10 = 12, so the 13 entries span consecutive
        // months.
        assertEquals(12, (fin.get(Calendar.YEAR) - debut.get(Calendar.YEAR)) * 12 + fin.get(Calendar.MONTH) - debut.get(Calendar.MONTH));
        // The last entry must fall in the current month.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), fin.get(Calendar.MONTH));
        long total = 0;
        for (StatistiquesDto dto : mois) {
            total += dto.getValeur();
        }
        // The SQL window starts on the first day of the month twelve months back and ends on the
        // first day of next month, so it covers the same 13 months. The summed values must
        // therefore equal the raw count of connection rows.
        assertEquals(compter("SELECT count(*) FROM statistiques_connexion WHERE etablissement_id = 1 AND date_connexion >= date_trunc('month', now()) - INTERVAL '12 months' AND date_connexion < date_trunc('month', now()) + INTERVAL '1 month'"), total);
        // Establishment 0 asks for the average over the porteur's establishments.
        List<StatistiquesDto> moyenne = business().calculerFrequentationEtablissementParMois("P1", 0L, new Date());
        long nbEtablissements = compter("SELECT count(*) FROM etablissement WHERE code_porteur = 'P1'");
        // The expected average is rounded before the comparison: 7 visits over 2 establishments
        // gives 3.5, which Math.round makes 4.
        assertEquals(Math.round(mois.get(12).getValeur() / (double) nbEtablissements), moyenne.get(12).getValeur().longValue());
    }

    /** Seules les sessions ouvertes comptent, par établissement ; palmarès et profils restent dans le porteur. */
    @Test
    public void connectesPalmaresEtProfils() throws Exception {
        // One open session (date_deconnexion NULL) and one closed session are added for porteur P2
        // at establishment 2.
        executer("INSERT INTO statistiques_connexion (code_porteur, etablissement_id, personne_id, profil, date_connexion, date_deconnexion)"
                + " VALUES ('P2', 2, 16, 'ENSEIGNANT', now(), NULL), ('P2', 2, 99, 'ELEVE', now(), now())");
        try {
            // Only the open session counts as connected.
            assertEquals(1, business().getNombrePersonnesConnectees("P2", 2L));
            List<StatistiquesDto> palmares = business().calculerPalmaresVisitesParEtablissement("P2", new Date());
            // Only establishment 2 appears for P2, so establishments of other porteurs are not
            // ranked.
            assertEquals(1, palmares.size());
            assertEquals(Long.valueOf(2), palmares.get(0).getIdEtablissement());
            List<StatistiquesDto> profils = business().calculerUtilisateursParProfil("P2", 2L, new Date());
            // Both inserted profiles appear for the current month, ELEVE first.
            assertEquals(2, profils.size());
            assertEquals("ELEVE", profils.get(0).getProfil());
        } finally {
            // The condition matches both inserted rows: person 99 by id, and person 16 by its NULL
            // date_deconnexion.
            executer("DELETE FROM statistiques_connexion WHERE code_porteur = 'P2' AND (personne_id = 99 OR date_deconnexion IS NULL)");
        }
    }
}
