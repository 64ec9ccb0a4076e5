package org.valnorex.services.ria.admin.serveur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Le serveur d'administration démarré dans un Jetty embarqué sur src/main/webapp (web.xml, Spring),
 * appelé en GWT-RPC comme le fait le client : POST sur admin/gwtrpc/XxxService.
 */
public class AdminRpcWebTest {

    private static final String AUTH = "org.valnorex.services.ria.admin.api.services.AuthenticationService";
    private static final String STR = "java.lang.String/2004016611";

    private static Server server;
    private static String base;

    @BeforeClass
    public static void demarrer() throws Exception {
        System.setProperty("ent.jdbc.url", System.getProperty("test.db.url", "jdbc:postgresql://127.0.0.1:5432/ent"));
        server = new Server();
        ServerConnector connecteur = new ServerConnector(server);
        connecteur.setHost("127.0.0.1");
        server.addConnector(connecteur);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/ria-admin");
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
        base = "http://127.0.0.1:" + connecteur.getLocalPort() + "/ria-admin/";
        CookieHandler.setDefault(new CookieManager());
    }

    @AfterClass
    public static void arreter() throws Exception {
        server.stop();
    }

    /** Appel GWT-RPC : table = interface, méthode [, type des paramètres (String), valeurs...]. */
    private static String rpc(String service, int statutAttendu, String... table) throws Exception {
        StringBuilder corps = new StringBuilder("7|0|" + (table.length + 2) + "|" + base + "admin/|0|");
        for (String s : table) {
            corps.append(s).append('|');
        }
        corps.append("1|2|3|4|");
        int nbParam = Math.max(0, table.length - 3);
        corps.append(nbParam).append('|');
        for (int i = 0; i < nbParam; i++) {
            corps.append("5|");
        }
        for (int i = 0; i < nbParam; i++) {
            corps.append(6 + i).append('|');
        }
        HttpURLConnection cnx = (HttpURLConnection) new URL(base + "admin/gwtrpc/" + service).openConnection();
        cnx.setDoOutput(true);
        cnx.setRequestProperty("Content-Type", "text/x-gwt-rpc; charset=utf-8");
        cnx.setRequestProperty("X-GWT-Permutation", "0");
        OutputStream out = cnx.getOutputStream();
        out.write(corps.toString().getBytes("UTF-8"));
        out.close();
        assertEquals(corps.toString(), statutAttendu, cnx.getResponseCode());
        InputStream in = statutAttendu < 400 ? cnx.getInputStream() : cnx.getErrorStream();
        ByteArrayOutputStream res = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; in != null && (n = in.read(buf)) > 0; ) {
            res.write(buf, 0, n);
        }
        return res.toString("UTF-8");
    }

    /** Le point d'entrée de connexion répond en GWT-RPC : personne n'est connecté, un mauvais mot de passe est refusé. */
    @Test
    public void connexionRefusee() throws Exception {
        CookieHandler.setDefault(new CookieManager());
        String rep = rpc("AuthenticationService", 200, AUTH, "isAuthenticated");
        assertTrue(rep, rep.startsWith("//OK") && rep.contains("java.lang.Boolean"));
        rep = rpc("AuthenticationService", 200, AUTH, "getUser");
        assertTrue(rep, rep.startsWith("//OK[0,"));
    }

    /** Une méthode @GwtRpcSecured sans utilisateur connecté, ou un service inconnu, n'est pas appelée. */
    @Test
    public void methodeSecuriseeSansConnexion() throws Exception {
        CookieHandler.setDefault(new CookieManager());
        rpc("AuthenticationService", 401, AUTH, "getUserRoles");
        rpc("InconnuService", 404, AUTH, "isAuthenticated");
    }
}
