/*
 * Exercises the chat servlets through raw GWT-RPC calls made over HttpURLConnection. Startup
 * writes a serialization policy named TEST into a temporary directory and serves it beside
 * src/main/webapp. Each request names TEST as its strong name, so the server can check the listed
 * types against that policy. Before each test, cookies are cleared, so a test is logged in only
 * after it calls connexionPortail; rpc calls made afterwards reuse that session cookie. Assertions
 * look at the HTTP status and at the //OK prefix and contents of the reply.
 */
package org.valnorex.services.ria.chat.serveur;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.valnorex.socle.core.test.JettyEmbarque;

/**
 * Le serveur de chat démarré dans un Jetty embarqué sur src/main/webapp (web.xml, Spring), appelé en
 * GWT-RPC comme le fait le client : POST sur chat/gwtrpc/XxxService, après la connexion du portail.
 */
public class ChatRpcWebTest {

    /**
     * Prefix joined to a service name to build the interface name in the string table; the UserDto
     * policy entry uses it too.
     */
    private static final String API = "org.valnorex.services.ria.chat.api.services.";
    /**
     * Type signatures are written as class name, slash, numeric suffix; the same strings go into
     * the policy file and the request tables.
     */
    private static final String LONG = "java.lang.Long/4227064769";
    private static final String STR = "java.lang.String/2004016611";

    private static Server server;
    private static String base;

    @BeforeClass
    public static void demarrer() throws Exception {
        server = JettyEmbarque.serveur();
        // règles de sérialisation que publie le client compilé (chat/<permutation>.gwt.rpc), pour les types échangés ici
        Path www = Files.createTempDirectory("chat-www");
        Files.createDirectories(www.resolve("chat"));
        StringBuilder regles = new StringBuilder();
        // Only the types listed here are allowed by the generated policy.
        for (String type : new String[] {LONG, STR, "java.lang.Boolean/476441737", "java.util.ArrayList/4159755760",
                "java.util.HashMap/1797211028", API + "dto.UserDto/1787433504"}) {
            String[] t = type.split("/");
            // One policy line per type, e.g. "java.lang.Long, true, true, true, true,
            // java.lang.Long/4227064769, 4227064769".
            regles.append(t[0]).append(", true, true, true, true, ").append(type).append(", ").append(t[1]).append('\n');
        }
        Files.write(www.resolve("chat/TEST.gwt.rpc"), regles.toString().getBytes("UTF-8"));
        WebAppContext webapp = JettyEmbarque.webapp("/ria-chat", false);
        // Serving both directories under the context lets chat/TEST.gwt.rpc resolve beside the
        // real webapp files.
        webapp.setBaseResource(new ResourceCollection(new String[] {"src/main/webapp", www.toString()}));
        base = JettyEmbarque.demarrer(server, webapp);
    }

    @AfterClass
    public static void arreter() throws Exception {
        server.stop();
    }

    @Before
    public void nouvelleSession() {
        // A new cookie store per test drops the previous session, so connexionPuisConfiguration's
        // first call really gets 401.
        CookieHandler.setDefault(new CookieManager());
    }

    /** Connexion par le portail (filtre de connexion) : l'utilisateur et son porteur restent en session. */
    private static void connexionPortail(long id, String type, String porteur) throws Exception {
        HttpURLConnection cnx = (HttpURLConnection) new URL(base + "chat/Chat.html?ENT_USERID=" + id + "&ENT_USERTYPE=" + type
                + "&ENT_PORTEUR=" + porteur).openConnection();
        // Reading the status sends the request, and the default CookieHandler keeps the session
        // cookie the filter sets.
        cnx.getResponseCode();
        cnx.disconnect();
    }

    /** Appel GWT-RPC de service.methode(params) ; params : String ou Long. */
    private static String rpc(String service, String methode, int statutAttendu, Object... params) throws Exception {
        // String table referenced by 1-based indexes: module base URL, strong name, interface and
        // method take 1 to 4.
        List<String> table = new ArrayList<String>();
        table.add(base + "chat/");
        table.add("TEST");
        table.add(API + service);
        table.add(methode);
        // Header tokens are those four indexes, then the parameter count; the parameter types
        // follow, then the values.
        StringBuilder jetons = new StringBuilder("1|2|3|4|" + params.length + "|");
        for (Object p : params) {
            // For (12L, "ENS") the table grows with Long as 5, String as 6 and "ENS" as 7, giving
            // 1|2|3|4|2|5|6|5|M|7|.
            jetons.append(index(table, p instanceof Long ? LONG : STR)).append('|');
        }
        for (Object p : params) {
            if (p instanceof Long) {
                jetons.append(index(table, LONG)).append('|').append(base64((Long) p)).append('|');
            } else {
                jetons.append(index(table, (String) p)).append('|');
            }
        }
        // Stream version 7, flags 0, then the table size and its entries, then the tokens.
        StringBuilder corps = new StringBuilder("7|0|" + table.size() + "|");
        for (String s : table) {
            corps.append(s).append('|');
        }
        corps.append(jetons);
        HttpURLConnection cnx = (HttpURLConnection) new URL(base + "chat/gwtrpc/" + service).openConnection();
        cnx.setDoOutput(true);
        cnx.setRequestProperty("Content-Type", "text/x-gwt-rpc; charset=utf-8");
        cnx.setRequestProperty("X-GWT-Permutation", "0");
        OutputStream out = cnx.getOutputStream();
        out.write(corps.toString().getBytes("UTF-8"));
        out.close();
        return JettyEmbarque.texte(cnx, statutAttendu);
    }

    /**
     * Adds a string only once, so repeated types or values share one index.
     */
    private static int index(List<String> table, String s) {
        if (!table.contains(s)) {
            table.add(s);
        }
        return table.indexOf(s) + 1;
    }

    /** Entier long au format GWT-RPC (base 64, chiffres A-Z a-z 0-9 $ _). */
    private static String base64(long v) {
        // Most significant digit first; 12 gives "M", 64 gives "BA". The do-while turns 0 into
        // "A", and the unsigned shift lets negative values end.
        String chiffres = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789$_";
        String s = "";
        do {
            s = chiffres.charAt((int) (v & 63)) + s;
            v >>>= 6;
        } while (v != 0);
        return s;
    }

    /** Le client se connecte par le portail puis lit les réglages du serveur XMPP ; sans connexion, refus. */
    @Test
    public void connexionPuisConfiguration() throws Exception {
        rpc("ConfigService", "getConfigProperties", 401);
        connexionPortail(12, "ENS", "P1");
        String rep = rpc("AuthenticationService", "authenticateSSO", 200);
        assertTrue(rep, rep.startsWith("//OK") && rep.contains("enseignant") && rep.contains("Claire"));
        rep = rpc("ConfigService", "getConfigProperties", 200);
        assertTrue(rep, rep.startsWith("//OK") && rep.contains("http://127.0.0.1:5280/http-bind")
                && rep.contains("conference.localhost") && rep.contains("SERVICE_SEARCH"));
        // After logout the session no longer authorizes config calls, so 401 comes back.
        rpc("AuthenticationService", "logout", 200);
        rpc("ConfigService", "getConfigProperties", 401);
    }

    /** Accès au chat : ouvert à l'enseignante de l'établissement du porteur, fermé hors du porteur. */
    @Test
    public void accesAuChatSelonLePorteur() throws Exception {
        connexionPortail(12, "ENS", "P1");
        // 12L and 16L are checked with the same session; the reply starts //OK[1, for 12 and
        // //OK[0, for 16.
        String rep = rpc("DroitsService", "isServiceChatAccessible", 200, 12L, "ENS");
        assertTrue(rep, rep.startsWith("//OK[1,"));
        assertTrue(rpc("DroitsService", "isServiceChatAccessible", 200, 16L, "ENS").startsWith("//OK[0,"));
    }

    /** Profils qu'un élève peut chercher : ceux que l'annuaire de son établissement lui ouvre. */
    @Test
    public void profilsCiblesDUnEleve() throws Exception {
        connexionPortail(10, "ELEVE", "P1");
        rpc("AuthenticationService", "authenticateSSO", 200);
        // Arguments are the pupil id, 0L and the user type.
        String rep = rpc("DroitsService", "getProfilCibleLst", 200, 10L, 0L, "ELEVE");
        assertTrue(rep, rep.contains("\"ENSEIGNANT\"") && rep.contains("\"ELEVE\""));
        assertFalse(rep, rep.contains("PERSONNE_REL_ELEVE") || rep.contains("ADMINISTRATEUR"));
    }
}
