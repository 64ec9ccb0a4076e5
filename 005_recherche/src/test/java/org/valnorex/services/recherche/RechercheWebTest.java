/*
 * Starts the recherche webapp once in embedded Jetty and queries it over HTTP. A single cookie
 * store installed at startup lets a session persist between calls. Each test that needs a user
 * logs in with its first request, and the access test replaces the cookie store to drop any
 * session. The search test skips HTTP and calls the application's apiRechercheBusiness bean from
 * the servlet context, so it exercises the real index configuration.
 */
package org.valnorex.services.recherche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.valnorex.socle.api.recherche.business.RechercheBusiness;
import org.valnorex.socle.api.recherche.dto.recherche.CritereRechercheDto;
import org.valnorex.socle.api.recherche.dto.recherche.ResultatRechercheDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.test.JettyEmbarque;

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
        server = JettyEmbarque.serveur();
        webapp = JettyEmbarque.webapp("/recherche", true);
        base = JettyEmbarque.demarrer(server, webapp);
        // HttpURLConnection uses this default store, so the session cookie set at login is sent
        // with later requests.
        CookieHandler.setDefault(new CookieManager());
    }

    @AfterClass
    public static void arreter() throws Exception {
        server.stop();
    }

    /**
     * Relative path appended to base; JettyEmbarque.texte is given the expected status.
     */
    private static String get(String chemin, int statutAttendu) throws Exception {
        return JettyEmbarque.texte((HttpURLConnection) new URL(base + chemin).openConnection(), statutAttendu);
    }

    /** Page de santé : configuration et moteur de recherche (requête réelle sur l'index). */
    @Test
    public void pageDeMaintenance() throws Exception {
        // The page must report that both the search engine and the configuration are working.
        String page = get("maintenance", 200);
        assertTrue(page, page.contains("Moteur de recherche : OK"));
        assertTrue(page, page.contains("ETAT : OK"));
    }

    /** Connexion par le portail une fois, puis la session garde l'utilisateur et le porteur. */
    @Test
    public void actionApresConnexionPortail() throws Exception {
        // The portal parameters are only needed on this first call.
        String page = get("adl.action?ENT_USERID=12&ENT_USERTYPE=ENS&ENT_PORTEUR=P1", 200);
        assertTrue(page, page.contains("<span id=\"utilisateur\">12</span>"));
        // No parameters are sent, so access depends only on the session cookie.
        page = get("consulterMessages.action", 200);
        assertTrue(page, page.contains("Messages"));
        page = get("adl.action", 200);
        // The porteur received at login is still held by the session.
        assertTrue(page, page.contains("<span id=\"porteur\">P1</span>"));
    }

    /** Sans utilisateur connecté, l'intercepteur d'accès renvoie la page pasAcces. */
    @Test
    public void accesRefuseSansConnexion() throws Exception {
        // A new store drops any session left by other tests.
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
        // Searches in group 0 only.
        critere.setGroupeIdList(Collections.singletonList(0L));
        critere.setTermesARechercherStr("musée inconnuxyz");
        // With every term required, the unknown word excludes all documents.
        assertTrue(recherche.recherche(critere, "location_tout_type", true, false, 10, "s").isEmpty());
        // With any one term enough and highlighting on, exactly one document matches, and the
        // matched word is wrapped in a span whose class is the last argument.
        List<Object> resultats = recherche.recherche(critere, "location_tout_type", false, true, 10, "s");
        assertEquals(1, resultats.size());
        assertEquals("Sortie au <span class=\"s\">musée</span>", ((ResultatRechercheDto) resultats.get(0)).getTitreStr());
        // Restricting to the location_actualite type is expected to return nothing for these
        // terms.
        assertTrue(recherche.recherche(critere, "location_actualite", false, false, 10, "s").isEmpty());
        // Blank-only terms must raise a functional exception with the recherche.erreur.no.terme
        // code instead of returning results.
        critere.setTermesARechercherStr("  ");
        try {
            recherche.recherche(critere, "location_tout_type", true, false, 10, "s");
            fail("sans terme");
        } catch (ServiceFonctionnelleException sfe) {
            assertEquals("recherche.erreur.no.terme", sfe.getErrorCode());
        }
    }
}
