package org.valnorex.services.recherche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.valnorex.socle.api.recherche.business.RechercheBusiness;
import org.valnorex.socle.api.recherche.dto.recherche.CritereRechercheDto;
import org.valnorex.socle.api.recherche.dto.recherche.ResultatRechercheDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;

/**
 * L'application démarrée dans un Jetty embarqué sur src/main/webapp (web.xml, struts.xml, Spring),
 * interrogée en HTTP comme le ferait un navigateur passé par la connexion du portail.
 */
public class RechercheWebTest {

    private static Server server;
    private static WebAppContext webapp;
    private static String base;

    @BeforeClass
    public static void demarrer() throws Exception {
        System.setProperty("ent.jdbc.url", System.getProperty("test.db.url", "jdbc:postgresql://127.0.0.1:5432/ent"));
        server = new Server();
        ServerConnector connecteur = new ServerConnector(server);
        connecteur.setHost("127.0.0.1");
        server.addConnector(connecteur);
        webapp = new WebAppContext("src/main/webapp", "/recherche");
        webapp.setParentLoaderPriority(true);
        // JSP (apache-jsp) et TLD des jars du classpath de test (struts-tags)
        webapp.setAttribute("org.eclipse.jetty.containerInitializers",
                Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
        webapp.addBean(new ServletContainerInitializersStarter(webapp), true);
        webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/struts2-core-[^/]*\\.jar$");
        server.setHandler(webapp);
        server.start();
        base = "http://127.0.0.1:" + connecteur.getLocalPort() + "/recherche/";
        CookieHandler.setDefault(new CookieManager());
    }

    @AfterClass
    public static void arreter() throws Exception {
        server.stop();
    }

    private static String get(String chemin, int statutAttendu) throws Exception {
        HttpURLConnection cnx = (HttpURLConnection) new URL(base + chemin).openConnection();
        assertEquals(chemin, statutAttendu, cnx.getResponseCode());
        InputStream in = statutAttendu < 400 ? cnx.getInputStream() : cnx.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Page de santé : configuration et moteur de recherche (requête réelle sur l'index). */
    @Test
    public void pageDeMaintenance() throws Exception {
        String page = get("maintenance", 200);
        assertTrue(page, page.contains("Moteur de recherche : OK"));
        assertTrue(page, page.contains("ETAT : OK"));
    }

    /** Connexion par le portail une fois, puis la session garde l'utilisateur et le porteur. */
    @Test
    public void actionApresConnexionPortail() throws Exception {
        String page = get("adl.action?ENT_USERID=12&ENT_USERTYPE=ENS&ENT_PORTEUR=P1", 200);
        assertTrue(page, page.contains("<span id=\"utilisateur\">12</span>"));
        page = get("consulterMessages.action", 200);
        assertTrue(page, page.contains("Messages"));
        page = get("adl.action", 200);
        assertTrue(page, page.contains("<span id=\"porteur\">P1</span>"));
    }

    /** Sans utilisateur connecté, l'intercepteur d'accès renvoie la page pasAcces. */
    @Test
    public void accesRefuseSansConnexion() throws Exception {
        CookieHandler.setDefault(new CookieManager());
        String page = get("adl.action", 200);
        assertTrue(page, page.contains("id=\"pasAcces\""));
    }

    /** Le bean apiRechercheBusiness de l'application : tous les termes / l'un des termes, type, surlignage. */
    @Test
    public void rechercheDansIndex() throws Exception {
        RechercheBusiness recherche = (RechercheBusiness) WebApplicationContextUtils
                .getRequiredWebApplicationContext(webapp.getServletContext()).getBean("apiRechercheBusiness");
        CritereRechercheDto critere = new CritereRechercheDto();
        critere.setGroupeIdList(Collections.singletonList(0L));
        critere.setTermesARechercherStr("musée inconnuxyz");
        assertTrue(recherche.recherche(critere, "location_tout_type", true, false, 10, "s").isEmpty());
        List<Object> resultats = recherche.recherche(critere, "location_tout_type", false, true, 10, "s");
        assertEquals(1, resultats.size());
        assertEquals("Sortie au <span class=\"s\">musée</span>", ((ResultatRechercheDto) resultats.get(0)).getTitreStr());
        assertTrue(recherche.recherche(critere, "location_actualite", false, false, 10, "s").isEmpty());
        critere.setTermesARechercherStr("  ");
        try {
            recherche.recherche(critere, "location_tout_type", true, false, 10, "s");
            fail("sans terme");
        } catch (ServiceFonctionnelleException sfe) {
            assertEquals("recherche.erreur.no.terme", sfe.getErrorCode());
        }
    }
}
