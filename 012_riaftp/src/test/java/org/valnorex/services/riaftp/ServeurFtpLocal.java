package org.valnorex.services.riaftp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Serveur FTP local (Apache FtpServer) pour essayer l'applet : un compte, sur 127.0.0.1.
 * Arguments : [port (2121)] [dossier (target/ftp-home)] [identifiant (eleve)] [mot de passe (secret)].
 */
public final class ServeurFtpLocal {

    private ServeurFtpLocal() {
    }

    /**
     * @param debitDescendantMax débit maximal des téléchargements, en octets/s (0 : sans limite)
     */
    public static FtpServer demarrer(int port, File racine, String identifiant, String motDePasse,
                                     int debitDescendantMax) throws Exception {
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        // Bound to the loopback address only, so the server takes no outside connections.
        listenerFactory.setServerAddress("127.0.0.1");
        listenerFactory.setPort(port);
        serverFactory.addListener("default", listenerFactory.createListener());
        // The account is saved into this manager before the manager is given to the factory, so it
        // exists when the server starts.
        UserManager userManager = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName(identifiant);
        user.setPassword(motDePasse);
        user.setHomeDirectory(racine.getAbsolutePath());
        // Write access; up to 20 simultaneous logins and 20 per IP; TransferRatePermission takes
        // the download cap first and 0, meaning no limit, for uploads.
        user.setAuthorities(Arrays.asList(new WritePermission(), new ConcurrentLoginPermission(20, 20),
                new TransferRatePermission(debitDescendantMax, 0)));
        userManager.save(user);
        serverFactory.setUserManager(userManager);
        FtpServer serveur = serverFactory.createServer();
        serveur.start();
        return serveur;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 2121;
        File racine = new File(args.length > 1 ? args[1] : "target/ftp-home");
        String identifiant = args.length > 2 ? args[2] : "eleve";
        String motDePasse = args.length > 3 ? args[3] : "secret";
        // The sample tree is written only when the folder is missing; an existing folder is served
        // as it stands.
        if (!racine.exists()) {
            new File(racine, "documents").mkdirs();
            Files.write(new File(racine, "documents/cours.txt").toPath(), "Cours".getBytes(StandardCharsets.UTF_8));
            Files.write(new File(racine, "lisezmoi.txt").toPath(), "Bienvenue".getBytes(StandardCharsets.UTF_8));
        }
        demarrer(port, racine, identifiant, motDePasse, 0);
        System.out.println("Serveur FTP sur 127.0.0.1:" + port + ", compte " + identifiant + ", dossier "
                + racine.getAbsolutePath());
    }
}
