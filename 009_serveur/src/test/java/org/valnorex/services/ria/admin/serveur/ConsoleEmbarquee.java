package org.valnorex.services.ria.admin.serveur;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.valnorex.socle.core.test.JettyEmbarque;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUser;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUserManager;

import com.extjs.gxt.ui.client.data.ModelData;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * La console d'administration dans un Jetty embarqué, pour les tests GWT-RPC : application sous /ria-admin avec
 * sa politique de sérialisation, serveur SMTP local où partent les courriels, administrateur connecté.
 */
final class ConsoleEmbarquee {

    private ConsoleEmbarquee() {
    }

    /** @return la politique de sérialisation admin/nom.gwt.rpc sous target/dossier */
    static File politique(String dossier, String nom) {
        // Relative to the working directory, so tests must run from the module root. webapp() adds
        // the same target/dossier folder as a base resource.
        return new File("target/" + dossier + "/admin/" + nom + ".gwt.rpc");
    }

    /**
     * src/main/webapp sous /ria-admin, complété par target/dossier où est écrite la politique de sérialisation
     * admin/nom.gwt.rpc : les types échangés, comme les liste la compilation du client.
     */
    static WebAppContext webapp(String dossier, String nom, String... types) throws IOException {
        StringBuilder lignes = new StringBuilder();
        for (String type : types) {
            // Each "type, true" line marks one type as serializable in the policy file. With no
            // types, the policy is empty.
            lignes.append(type).append(", true\n");
        }
        FileUtils.writeStringToFile(politique(dossier, nom), lignes.toString(), "UTF-8");
        WebAppContext webapp = JettyEmbarque.webapp("/ria-admin", false);
        // Both folders act as one base. src/main/webapp is listed first, so it wins when both hold
        // a file with the same name.
        webapp.setBaseResource(new ResourceCollection(Resource.newResource("src/main/webapp"), Resource.newResource("target/" + dossier)));
        return webapp;
    }

    /**
     * Serveur SMTP démarré sur un port libre de 127.0.0.1 ; la section commune de la configuration de l'application
     * (bean configAppli et configuration courante) y envoie les courriels.
     */
    static GreenMail smtp(WebApplicationContext contexte) throws IOException {
        // Port 0 lets the system pick a free port. The socket is closed at once so that GreenMail
        // can bind that port.
        ServerSocket libre = new ServerSocket(0);
        int port = libre.getLocalPort();
        libre.close();
        GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        // Both the Spring bean and the static instance are updated, so either one the application
        // reads points at the local server.
        for (ConfigAppli config : Arrays.asList(contexte.getBean("configAppli", ConfigAppli.class), ConfigAppli.getInstance())) {
            config.getProprietes(ConfigAppli.SECTION_COMMUNE).setProperty("SMTP_PORT", String.valueOf(port));
        }
        return smtp;
    }

    /** Arrête le serveur SMTP (s'il y en a un) et le serveur ; oublie la requête du portail. */
    static void arreter(Server server, GreenMail smtp) throws Exception {
        // Request attributes are bound to the thread. They are cleared first so nothing after this
        // call still sees the administrator.
        RequestContextHolder.resetRequestAttributes();
        if (smtp != null) {
            smtp.stop();
        }
        server.stop();
    }

    /**
     * Administrateur (personne 15, ROLE_ADMIN) connecté, comme le garde GwtBaseUserManager, dans la session d'une
     * requête du portail (porteur P1).
     * @param porteurs porteurs de l'administrateur, qui a alors le profil 1 ; aucun : ni profil ni porteurs
     */
    static void connecterAdministrateur(String... porteurs) {
        MockHttpServletRequest requete = new MockHttpServletRequest();
        requete.addHeader("ENT_PORTEUR", "P1");
        GwtBaseUser admin = new GwtBaseUser("admin", 15L, new String[] {"ROLE_ADMIN"});
        // With no argument the user gets neither profile nor carrier codes, as the no-argument
        // call in DemandesRpcWebTest relies on.
        if (porteurs.length > 0) {
            admin.setProfil("1");
            admin.setCodesPorteurs(new ArrayList<String>(Arrays.asList(porteurs)));
        }
        requete.getSession().setAttribute(GwtBaseUserManager.PRINCIPAL, admin);
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(requete));
    }

    /** @return la première colonne de la première ligne rendue par la requête, lue en base ; null sans ligne */
    static String enBase(String requete) throws SQLException {
        try (Connection c = DriverManager.getConnection(JettyEmbarque.URL_BASE, "postgres", "");
             Statement s = c.createStatement(); ResultSet r = s.executeQuery(requete)) {
            // Only the first cell is read. Further rows and columns are ignored.
            return r.next() ? r.getString(1) : null;
        }
    }

    /** @return les propriétés des modèles, une ligne chacun */
    static String texte(List<? extends ModelData> modeles) {
        StringBuilder sb = new StringBuilder();
        for (ModelData modele : modeles) {
            sb.append(modele.getProperties()).append('\n');
        }
        return sb.toString();
    }
}
