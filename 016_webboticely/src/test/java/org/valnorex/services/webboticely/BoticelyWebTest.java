package org.valnorex.services.webboticely;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;

import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * L'application démarrée dans un Jetty embarqué sur src/main/webapp (web.xml, struts.xml, Spring),
 * interrogée en HTTP comme le ferait un navigateur passé par la connexion du portail.
 */
public class BoticelyWebTest {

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
        webapp = new WebAppContext("src/main/webapp", "/webboticely");
        webapp.setParentLoaderPriority(true);
        // env-entry du web.xml (journalisation) : JNDI de Jetty
        webapp.setConfigurations(new Configuration[] {new WebInfConfiguration(), new WebXmlConfiguration(),
            new EnvConfiguration(), new PlusConfiguration()});
        // JSP (apache-jsp) et TLD des jars du classpath de test (struts-tags)
        webapp.setAttribute("org.eclipse.jetty.containerInitializers",
                Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
        webapp.addBean(new ServletContainerInitializersStarter(webapp), true);
        webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/struts2-core-[^/]*\\.jar$");
        server.setHandler(webapp);
        server.start();
        base = "http://127.0.0.1:" + connecteur.getLocalPort() + "/webboticely/";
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

    private static String post(String chemin, String... parametres) throws Exception {
        StringBuilder corps = new StringBuilder();
        for (int i = 0; i + 1 < parametres.length; i += 2) {
            corps.append(i == 0 ? "" : "&").append(parametres[i]).append('=').append(URLEncoder.encode(parametres[i + 1], "UTF-8"));
        }
        HttpURLConnection cnx = (HttpURLConnection) new URL(base + chemin).openConnection();
        cnx.setDoOutput(true);
        cnx.getOutputStream().write(corps.toString().getBytes("UTF-8"));
        assertEquals(chemin, 200, cnx.getResponseCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = cnx.getInputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** L'enseignante gestionnaire voit ses sites, crée un site (droits du créateur, page d'accueil) et y ajoute un contenu. */
    @Test
    public void creationSiteEtContenu() throws Exception {
        String page = get("accueilBoticelyInit.action?ENT_USERID=12&ENT_USERTYPE=ENS&ENT_PORTEUR=P1", 200);
        assertTrue(page, page.contains("Club sciences") && page.contains("id=\"creer\""));
        page = post("creationSiteFin.action", "choixTraitementStr", "creationSite",
                "siteDto.titreStr", "Atelier test", "siteDto.descriptionStr", "Site de test");
        assertTrue(page, page.contains("Modification du site Atelier test"));
        page = get("affichagePageInit.action", 200);
        assertTrue(page, page.contains("<span id=\"droitEcriture\">true</span>") && page.contains("Page d'accueil"));
        String pageId = page.replaceAll("(?s).*pageDto.idLg=(\\d+).*", "$1");
        page = post("gererContenuAjax.action", "choixTraitementStr", "creationContenu", "contenuDto.pageDto.idLg", pageId,
                "contenuDto.zoneDto.idLg", "1", "contenuDto.contenuStr", "Premier contenu");
        assertTrue(page, page.contains("Premier contenu"));
    }

    /** Sans titre ni description, le site n'est pas créé et les erreurs sont affichées. */
    @Test
    public void siteInvalide() throws Exception {
        get("accueilBoticelyInit.action?ENT_USERID=12&ENT_USERTYPE=ENS&ENT_PORTEUR=P1", 200);
        String page = post("creationSiteFin.action", "choixTraitementStr", "creationSite", "siteDto.titreStr", "");
        assertTrue(page, page.contains("Le titre est obligatoire.") && page.contains("La description est obligatoire."));
    }

    /** Un élève n'a aucun droit sur le site non publié d'un autre : il ne le voit pas et ne peut pas créer. */
    @Test
    public void eleveSansDroit() throws Exception {
        CookieHandler.setDefault(new CookieManager());
        String page = get("accueilBoticelyInit.action?ENT_USERID=10&ENT_USERTYPE=ELV&ENT_PORTEUR=P1", 200);
        assertTrue(page, page.contains("Club sciences") && !page.contains("Atelier test") && !page.contains("id=\"creer\""));
    }
}
