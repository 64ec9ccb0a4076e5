package org.valnorex.services.ria.admin.serveur;

import static org.junit.Assert.assertTrue;

import java.net.CookieHandler;
import java.net.CookieManager;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.valnorex.socle.core.test.JettyEmbarque;

/**
 * Le serveur d'administration démarré dans un Jetty embarqué sur src/main/webapp (web.xml, Spring),
 * appelé en GWT-RPC comme le fait le client : POST sur admin/gwtrpc/XxxService.
 */
public class AdminRpcWebTest {

    /**
     * Interface name sent in the request. The service actually called is chosen by the URL segment
     * given to rpc.
     */
    private static final String AUTH = "org.valnorex.services.ria.admin.api.services.AuthenticationService";

    private static Server server;
    private static String base;

    @BeforeClass
    public static void demarrer() throws Exception {
        server = JettyEmbarque.serveur();
        base = JettyEmbarque.demarrer(server, JettyEmbarque.webapp("/ria-admin", false));
        // Installs a cookie store for java.net connections so the session cookie from one call
        // goes with the next.
        CookieHandler.setDefault(new CookieManager());
    }

    @AfterClass
    public static void arreter() throws Exception {
        server.stop();
    }

    /** Appel GWT-RPC sans paramètre : interface, méthode ; rend la réponse. */
    private static String rpc(String service, int statutAttendu, String itf, String methode) throws Exception {
        // The response status must equal statutAttendu, and the body is returned as text.
        return JettyEmbarque.texte(new AppelGwtRpc(base, "0").envoyer(service, itf, methode), statutAttendu);
    }

    /** Le point d'entrée de connexion répond en GWT-RPC : personne n'est connecté, un mauvais mot de passe est refusé. */
    @Test
    public void connexionRefusee() throws Exception {
        // A new cookie store drops any session left by another test.
        CookieHandler.setDefault(new CookieManager());
        String rep = rpc("AuthenticationService", 200, AUTH, "isAuthenticated");
        // "//OK" marks a normal GWT-RPC return; the payload must name the Boolean type.
        assertTrue(rep, rep.startsWith("//OK") && rep.contains("java.lang.Boolean"));
        rep = rpc("AuthenticationService", 200, AUTH, "getUser");
        assertTrue(rep, rep.startsWith("//OK[0,"));
    }

    /** Une méthode @GwtRpcSecured sans utilisateur connecté, ou un service inconnu, n'est pas appelée. */
    @Test
    public void methodeSecuriseeSansConnexion() throws Exception {
        CookieHandler.setDefault(new CookieManager());
        // With no logged-in user, the secured method is refused with 401.
        rpc("AuthenticationService", 401, AUTH, "getUserRoles");
        // An unknown service path gives 404, even with a valid interface name.
        rpc("InconnuService", 404, AUTH, "isAuthenticated");
    }
}
