package org.valnorex.socle.core.test;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Collections;

import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Pour les tests des applications web : leur src/main/webapp dans un Jetty embarqué sur 127.0.0.1,
 * branché sur la base de test, et la lecture des réponses HTTP.
 */
public final class JettyEmbarque {

    /** Base de test (propriété test.db.url), par défaut la base ent locale. */
    public static final String URL_BASE = System.getProperty("test.db.url", "jdbc:postgresql://127.0.0.1:5432/ent");

    private JettyEmbarque() {
    }

    /** Serveur sur 127.0.0.1, port libre ; l'application lira la base de test (ent.jdbc.url). */
    public static Server serveur() {
        // This is set before the web application starts, so the application reads the test
        // database.
        System.setProperty("ent.jdbc.url", URL_BASE);
        Server server = new Server();
        // No port is set, so the server picks a free one at start; demarrer reads it back.
        ServerConnector connecteur = new ServerConnector(server);
        connecteur.setHost("127.0.0.1");
        server.addConnector(connecteur);
        return server;
    }

    /** Avec les configurations qui lient les entrées java:comp/env du web.xml (env-entry). */
    public static void jndi(Server server) {
        // This must be called before the server starts. Env and Plus are added after
        // FragmentConfiguration so that env-entry values get bound.
        Configuration.ClassList.setServerDefault(server).addAfter("org.eclipse.jetty.webapp.FragmentConfiguration",
                "org.eclipse.jetty.plus.webapp.EnvConfiguration", "org.eclipse.jetty.plus.webapp.PlusConfiguration");
    }

    /** src/main/webapp sous ce contexte, sur le chargeur des tests ; avec jsp, Jasper et les taglibs de Struts. */
    public static WebAppContext webapp(String contexte, boolean jsp) {
        WebAppContext webapp = new WebAppContext("src/main/webapp", contexte);
        // Classes from the test classpath take precedence over those in the webapp.
        webapp.setParentLoaderPriority(true);
        if (jsp) {
            // Jasper is registered as a container initializer; the starter bean added next runs it
            // when the webapp starts.
            webapp.setAttribute("org.eclipse.jetty.containerInitializers",
                    Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
            webapp.addBean(new ServletContainerInitializersStarter(webapp), true);
            // Only the struts2-core jar is scanned for taglibs.
            webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/struts2-core-[^/]*\\.jar$");
        }
        return webapp;
    }

    /** Démarre le serveur sur l'application ; rend son adresse, "http://127.0.0.1:port/contexte/". */
    public static String demarrer(Server server, WebAppContext webapp) throws Exception {
        server.setHandler(webapp);
        server.start();
        // The local port is only known after start. Connector 0 is the one added in serveur().
        return "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + webapp.getContextPath() + "/";
    }

    /** Corps de la réponse, le statut vérifié (le flux d'erreur à partir de 400). */
    public static byte[] octets(HttpURLConnection cnx, int statutAttendu) throws IOException {
        assertEquals(cnx.getURL().toString(), statutAttendu, cnx.getResponseCode());
        // From status 400 up, the body is on the error stream; getInputStream would throw. The
        // error stream may be null, which yields an empty body.
        InputStream in = statutAttendu < 400 ? cnx.getInputStream() : cnx.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; in != null && (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Corps de la réponse en UTF-8, le statut vérifié. */
    public static String texte(HttpURLConnection cnx, int statutAttendu) throws IOException {
        return new String(octets(cnx, statutAttendu), "UTF-8");
    }
}
