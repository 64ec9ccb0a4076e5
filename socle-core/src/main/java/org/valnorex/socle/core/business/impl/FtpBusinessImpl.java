/*
 * Runs file operations on FTP, FTPS or FTPES servers through commons-net, keeping one open
 * FTPClient per connection in a static map. The map key is an id written back into the caller's
 * DTO. Every public method except annulerTransfert and deconnexion reaches executer, directly or
 * through chargerFichier. executer fetches or reopens the session in getSession, locks on it, runs
 * the operation lambda, and retries once if the connection was lost. Transfers copy data in blocks
 * through copier, which polls the session's volatile annule flag. annulerTransfert sets that flag
 * from another thread without taking the lock. Remote paths are passed through normaliser before
 * use.
 */
package org.valnorex.socle.core.business.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;
import org.valnorex.socle.core.business.Business;
import org.valnorex.socle.core.business.FtpBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.ConnexionFtpDto;
import org.valnorex.socle.core.dto.FichierFtpDto;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Client FTP sur commons-net. Les sessions ouvertes sont gardées par identifiant (ftpClientId) ;
 * une session perdue est rouverte à l'appel suivant. Les appels d'une même session sont
 * sérialisés, sauf l'annulation d'un transfert.
 */
public class FtpBusinessImpl extends Business implements FtpBusiness {

    private static final Logger LOGGER = Logger.getLogger(FtpBusinessImpl.class);

    /** délai de connexion au serveur, en millisecondes */
    private static final int DELAI_CONNEXION = 15000;

    /** sessions ouvertes, par ftpClientId */
    private static final Map<String, SessionFtp> SESSIONS = new ConcurrentHashMap<String, SessionFtp>();

    /**
     * Session ouverte : le client et la demande d'annulation du transfert en cours.
     */
    private static final class SessionFtp {
        private final FTPClient client;
        /**
         * Volatile because annulerTransfert writes it without the session lock while copier reads
         * it under the lock. Each transfer resets it to false, so a cancel sent before a transfer
         * starts has no effect on it.
         */
        private volatile boolean annule;

        private SessionFtp(FTPClient client) {
            this.client = client;
        }
    }

    /**
     * Opération sur une session ouverte.
     */
    private interface Operation<T> {
        /**
         * A lost connection, signalled by FTPConnectionClosedException or SocketException, makes
         * executer retry once. Any other IOException closes the session and fails.
         */
        T executer(SessionFtp session) throws IOException, ServiceFonctionnelleException, ServiceTechniqueException;
    }

    @Override
    public List<FichierFtpDto> getElementsDtoListParChemin(final ConnexionFtpDto connexionFtpDto, final String chemin)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        return executer(connexionFtpDto, s -> {
            // A null path lists the directory that was current right after login, as saved by
            // connecter.
            String dossier = chemin == null ? connexionFtpDto.getRepertoireRacineUtilisateur() : normaliser(chemin);
            if (!s.client.changeWorkingDirectory(dossier)) {
                // Reply 550 means the folder is unavailable; any other refusal is reported as a
                // lack of navigation rights.
                String code = s.client.getReplyCode() == 550 ? CODE_ERREUR_DOSSIER_INDISPONIBLE : CODE_DROITS_NAVIGATION;
                throw new ServiceFonctionnelleException(code, "Dossier inaccessible : " + dossier);
            }
            List<FichierFtpDto> fichierDtoList = new ArrayList<FichierFtpDto>();
            for (FTPFile ftpFile : s.client.listFiles()) {
                if (ftpFile != null && !".".equals(ftpFile.getName()) && !"..".equals(ftpFile.getName())) {
                    FichierFtpDto fichierDto = new FichierFtpDto();
                    fichierDto.setNomStr(ftpFile.getName());
                    fichierDto.setCheminStr(enfant(dossier, ftpFile.getName()));
                    // Servers that do not give a size report a negative value, which is shown as
                    // 0. A missing timestamp is replaced by the current date.
                    fichierDto.setTailleLg(Long.valueOf(Math.max(ftpFile.getSize(), 0)));
                    fichierDto.setCreationDate(ftpFile.getTimestamp() == null ? new Date() : ftpFile.getTimestamp().getTime());
                    fichierDto.setDossierBln(ftpFile.isDirectory());
                    fichierDto.setLienSymboliqueBln(ftpFile.isSymbolicLink());
                    fichierDto.setLienSymboliqueCheminStr(ftpFile.getLink());
                    fichierDtoList.add(fichierDto);
                }
            }
            return fichierDtoList;
        });
    }

    @Override
    public void chargerFichier(ConnexionFtpDto connexionFtpDto, final File fichier, final String dossier)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        // The local file is checked before any session is opened, so a bad file never triggers a
        // connection.
        if (fichier == null || !fichier.isFile() || !fichier.canRead()) {
            throw new ServiceFonctionnelleException(CODE_ERREUR_FICHIER_NON_DISPONIBLE, "Fichier local indisponible : " + fichier);
        }
        executer(connexionFtpDto, s -> {
            String chemin = enfant(normaliser(dossier), fichier.getName());
            s.annule = false;
            // Null when the server refuses to open the data transfer; the reply code then selects
            // the error via erreurCreationFichier.
            OutputStream out = s.client.storeFileStream(chemin);
            if (out == null) {
                throw erreurCreationFichier(s.client.getReplyCode(), chemin);
            }
            boolean complet;
            try (InputStream in = new FileInputStream(fichier)) {
                complet = copier(s, in, out);
            } finally {
                // The data stream must be closed before completePendingCommand, because the server
                // sends its final reply only after the data connection ends.
                out.close();
            }
            // Called even after a cancel, to consume the server's reply. The cancel is checked
            // first, so a cancelled upload always ends as a technical error and its partial remote
            // file is deleted.
            boolean transfertOk = s.client.completePendingCommand();
            if (!complet) {
                s.client.deleteFile(chemin);
                throw new ServiceTechniqueException("Transfert annulé : " + chemin);
            }
            if (!transfertOk) {
                throw erreurCreationFichier(s.client.getReplyCode(), chemin);
            }
            return null;
        });
    }

    @Override
    public void chargerFichierList(ConnexionFtpDto connexionFtpDto, List<File> fichierList, String dossier)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        // Each file runs through its own executer call. The first failure stops the loop, and
        // files already sent stay on the server.
        for (File fichier : fichierList) {
            chargerFichier(connexionFtpDto, fichier, dossier);
        }
    }

    @Override
    public void supprimerFichier(ConnexionFtpDto connexionFtpDto, final String chemin)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        executer(connexionFtpDto, s -> {
            if (!s.client.deleteFile(normaliser(chemin))) {
                throw new ServiceFonctionnelleException(CODE_DROITS_SUPPRESSION, "Suppression refusée : " + chemin);
            }
            return null;
        });
    }

    @Override
    public void supprimerDossier(ConnexionFtpDto connexionFtpDto, final String chemin)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        executer(connexionFtpDto, s -> {
            supprimerArborescence(s.client, normaliser(chemin));
            return null;
        });
    }

    @Override
    public void creerDossier(ConnexionFtpDto connexionFtpDto, final String chemin)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        executer(connexionFtpDto, s -> {
            if (!s.client.makeDirectory(normaliser(chemin))) {
                throw new ServiceFonctionnelleException(CODE_ERREUR_CREATION_DOSSIER, "Création refusée : " + chemin);
            }
            return null;
        });
    }

    @Override
    public void deplacerElement(ConnexionFtpDto connexionFtpDto, final String ancienChemin, final String nouveauChemin)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        executer(connexionFtpDto, s -> {
            String cible = normaliser(nouveauChemin);
            // An existing target is refused before the rename, based on a listing of its parent
            // folder.
            if (trouver(s.client, cible) != null) {
                throw new ServiceFonctionnelleException(CODE_ERREUR_RENOMMER_FICHIER_EXISTE, "Elément existant : " + cible);
            }
            if (!s.client.rename(normaliser(ancienChemin), cible)) {
                throw new ServiceFonctionnelleException(CODE_ERREUR_RENOMMER_FICHIER, "Renommage refusé : " + ancienChemin);
            }
            return null;
        });
    }

    @Override
    public File telechargerFichier(ConnexionFtpDto connexionFtpDto, final String cheminDistant, final String cheminLocal)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        return executer(connexionFtpDto, s -> {
            String chemin = normaliser(cheminDistant);
            FTPFile ftpFile = trouver(s.client, chemin);
            // An absent path or a directory returns null rather than an error.
            if (ftpFile == null || ftpFile.isDirectory()) {
                return null;
            }
            s.annule = false;
            InputStream in = s.client.retrieveFileStream(chemin);
            if (in == null) {
                throw new ServiceFonctionnelleException(CODE_ERREUR_TELECHARGEMENT_FICHIER, "Téléchargement refusé : " + chemin);
            }
            File fichier = new File(cheminLocal);
            boolean complet;
            try (OutputStream out = new FileOutputStream(fichier)) {
                complet = copier(s, in, out);
            } finally {
                in.close();
            }
            // Closing the session here means the next call sees it disconnected and reconnects in
            // getSession. The partial local file is then deleted.
            if (!complet) {
                // la session est fermée plutôt que de relire les réponses d'un transfert coupé
                fermer(s.client);
                fichier.delete();
                throw new ServiceTechniqueException("Transfert annulé : " + chemin);
            }
            if (!s.client.completePendingCommand()) {
                fichier.delete();
                throw new ServiceFonctionnelleException(CODE_ERREUR_TELECHARGEMENT_FICHIER, "Téléchargement interrompu : " + chemin);
            }
            return fichier;
        });
    }

    @Override
    public void annulerTransfert(ConnexionFtpDto connexionFtpDto) {
        // No lock is taken, so this can run while a transfer holds the session lock. copier then
        // stops at its next block.
        SessionFtp session = connexionFtpDto.getFtpClientId() == null ? null : SESSIONS.get(connexionFtpDto.getFtpClientId());
        if (session != null) {
            session.annule = true;
        }
    }

    @Override
    public void deconnexion(ConnexionFtpDto connexionFtpDto) {
        // The session is removed from the map first so that no new call can find it. The lock then
        // waits for any running operation to end before logout.
        SessionFtp session = connexionFtpDto.getFtpClientId() == null ? null : SESSIONS.remove(connexionFtpDto.getFtpClientId());
        if (session != null) {
            synchronized (session) {
                try {
                    session.client.logout();
                } catch (IOException e) {
                    LOGGER.debug(e.getMessage());
                }
                fermer(session.client);
            }
        }
    }

    @Override
    public boolean isDossier(ConnexionFtpDto connexionFtpDto, final String chemin)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        // The result comes from trying to enter the folder, which also leaves it as the session's
        // current directory.
        return executer(connexionFtpDto, s -> s.client.changeWorkingDirectory(normaliser(chemin)));
    }

    /**
     * Exécute une opération sur la session, rouverte une fois si le serveur l'a fermée.
     */
    private <T> T executer(ConnexionFtpDto connexionFtpDto, Operation<T> operation)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        // At most two attempts. On attempt 1 a lost connection closes the client and loops;
        // getSession then sees it disconnected and opens a new one. On attempt 2 the loss is
        // thrown.
        for (int essai = 1;; essai++) {
            SessionFtp session = getSession(connexionFtpDto);
            // Locking on the session runs the calls of one connection one at a time.
            synchronized (session) {
                try {
                    return operation.executer(session);
                } catch (FTPConnectionClosedException | SocketException e) {
                    fermer(session.client);
                    if (essai > 1) {
                        throw new ServiceTechniqueException(e.getMessage(), e);
                    }
                    LOGGER.warn("Connexion FTP perdue, reconnexion : " + e.getMessage());
                } catch (IOException e) {
                    // Any other I/O error also closes the client, so the next call starts on a
                    // fresh connection.
                    fermer(session.client);
                    LOGGER.error(e.getMessage(), e);
                    throw new ServiceTechniqueException(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Retrouve la session de la connexion, ou l'ouvre et note son identifiant dans le DTO.
     */
    private static synchronized SessionFtp getSession(ConnexionFtpDto connexionFtpDto)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        // Static and synchronized, so looking up, opening and registering a session happen as one
        // step across all threads.
        String id = connexionFtpDto.getFtpClientId();
        SessionFtp session = id == null ? null : SESSIONS.get(id);
        if (session == null || !session.client.isConnected()) {
            session = new SessionFtp(connecter(connexionFtpDto));
            // The id is created only once. A reconnection keeps the same id and replaces the map
            // entry.
            if (id == null) {
                id = UUID.randomUUID().toString();
                connexionFtpDto.setFtpClientId(id);
            }
            SESSIONS.put(id, session);
        }
        return session;
    }

    /**
     * Ouvre et authentifie une session, puis note le répertoire de l'utilisateur dans le DTO.
     */
    private static FTPClient connecter(ConnexionFtpDto connexionFtpDto)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        // Defaults to TLS when the DTO gives no security protocol.
        String protocole = connexionFtpDto.getSecurite() == null ? "TLS" : connexionFtpDto.getSecurite();
        FTPClient client;
        if ("FTPS".equalsIgnoreCase(connexionFtpDto.getTypeConnexion())) {
            // true selects implicit TLS, where the connection starts encrypted; FTPES below passes
            // false for explicit TLS.
            client = new FTPSClient(protocole, true);
        } else if ("FTPES".equalsIgnoreCase(connexionFtpDto.getTypeConnexion())) {
            client = new FTPSClient(protocole, false);
        } else {
            client = new FTPClient();
        }
        client.setControlEncoding("UTF-8");
        client.setConnectTimeout(DELAI_CONNEXION);
        String serveur = connexionFtpDto.getAdresseConnexion() + ":" + connexionFtpDto.getPort();
        try {
            client.connect(connexionFtpDto.getAdresseConnexion(), connexionFtpDto.getPort());
            // The socket can connect while the server's greeting is still a refusal; both cases
            // are reported as CODE_ERREUR_MAUVAISE_URL.
            if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
                throw new IOException("Connexion refusée (" + client.getReplyCode() + ")");
            }
        } catch (IOException e) {
            fermer(client);
            throw new ServiceFonctionnelleException(CODE_ERREUR_MAUVAISE_URL, "Serveur FTP injoignable : " + serveur, e);
        }
        try {
            if (!client.login(connexionFtpDto.getLogin(), connexionFtpDto.getMotDePasse())) {
                fermer(client);
                throw new ServiceFonctionnelleException(CODE_ERREUR_MAUVAIS_LOGIN_MDP,
                        "Identifiant ou mot de passe refusé par " + serveur + " pour " + connexionFtpDto.getLogin());
            }
            // PBSZ 0 then PROT P ask the server to protect the data channel as well as the control
            // channel.
            if (client instanceof FTPSClient) {
                ((FTPSClient) client).execPBSZ(0);
                ((FTPSClient) client).execPROT("P");
            }
            // Binary mode keeps file bytes unchanged; passive mode makes the client open the data
            // connections.
            client.setFileType(FTP.BINARY_FILE_TYPE);
            client.enterLocalPassiveMode();
            connexionFtpDto.setRepertoireRacineUtilisateur(client.printWorkingDirectory());
            return client;
        } catch (IOException e) {
            fermer(client);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Supprime le contenu d'un dossier puis le dossier.
     */
    private static void supprimerArborescence(FTPClient client, String dossier)
            throws IOException, ServiceFonctionnelleException {
        // The listing below reads the current directory, so the folder must be entered first.
        if (!client.changeWorkingDirectory(dossier)) {
            throw new ServiceFonctionnelleException(CODE_DROITS_SUPPRESSION, "Dossier inaccessible : " + dossier);
        }
        for (FTPFile ftpFile : client.listFiles()) {
            if (ftpFile == null || ".".equals(ftpFile.getName()) || "..".equals(ftpFile.getName())) {
                continue;
            }
            String chemin = enfant(dossier, ftpFile.getName());
            if (ftpFile.isDirectory()) {
                // Depth-first: sub-folders are emptied and removed before this folder's own
                // removal.
                supprimerArborescence(client, chemin);
            } else if (!client.deleteFile(chemin)) {
                throw new ServiceFonctionnelleException(CODE_DROITS_SUPPRESSION, "Suppression refusée : " + chemin);
            }
        }
        // Leaves the folder before removing it, so it is not the current directory at that point.
        client.changeWorkingDirectory("/");
        if (!client.removeDirectory(dossier)) {
            throw new ServiceFonctionnelleException(CODE_DROITS_SUPPRESSION, "Suppression refusée : " + dossier);
        }
    }

    /**
     * @return l'élément du chemin donné, lu dans la liste de son dossier, ou null
     */
    private static FTPFile trouver(FTPClient client, String chemin) throws IOException {
        // Example: "/a/b.txt" gives parent "/a" and name "b.txt", and "/b.txt" gives parent "/".
        // "/a/" has an empty name and returns null. The parent becomes the current directory.
        int index = chemin.lastIndexOf('/');
        String nom = chemin.substring(index + 1);
        if (nom.isEmpty() || !client.changeWorkingDirectory(index <= 0 ? "/" : chemin.substring(0, index))) {
            return null;
        }
        for (FTPFile ftpFile : client.listFiles()) {
            if (ftpFile != null && nom.equals(ftpFile.getName())) {
                return ftpFile;
            }
        }
        return null;
    }

    /**
     * Copie un flux dans l'autre tant que le transfert n'est pas annulé.
     *
     * @return false si le transfert a été annulé
     */
    private static boolean copier(SessionFtp session, InputStream in, OutputStream out) throws IOException {
        byte[] tampon = new byte[8192];
        int lu;
        while ((lu = in.read(tampon)) != -1) {
            // Checked after each read and before the write, so a cancel drops the block just read.
            if (session.annule) {
                return false;
            }
            out.write(tampon, 0, lu);
        }
        return true;
    }

    private static ServiceFonctionnelleException erreurCreationFichier(int codeReponse, String chemin) {
        String code = CODE_ERREUR_CREATION_FICHIER;
        // 452 and 552 are the FTP codes for lack of storage; 550, 553 and 532 are refusals of the
        // file or its rights. Any other code keeps the generic creation error.
        if (codeReponse == 452 || codeReponse == 552) {
            code = CODE_ERREUR_DISQUE_PLEIN;
        } else if (codeReponse == 550 || codeReponse == 553 || codeReponse == 532) {
            code = CODE_DROITS_CREATION_FICHIER;
        }
        return new ServiceFonctionnelleException(code, "Dépôt refusé (" + codeReponse + ") : " + chemin);
    }

    /**
     * Chemin absolu, séparateurs "/", sans "." ni "..".
     */
    static String normaliser(String chemin) {
        // Example: "a\\b/../c/./d" gives "/a/c/d". A ".." at the root is dropped, so "../x" gives
        // "/x", and an empty path gives "/".
        Deque<String> elements = new ArrayDeque<String>();
        for (String element : chemin.replace('\\', '/').split("/")) {
            if ("..".equals(element)) {
                elements.pollLast();
            } else if (!element.isEmpty() && !".".equals(element)) {
                elements.addLast(element);
            }
        }
        return "/" + String.join("/", elements);
    }

    private static String enfant(String dossier, String nom) {
        // Avoids a double slash under the root, so "/" and "x" give "/x".
        return dossier.endsWith("/") ? dossier + nom : dossier + "/" + nom;
    }

    private static void fermer(FTPClient client) {
        // Only connected clients are disconnected. A failure to disconnect is logged at debug
        // level and otherwise ignored.
        if (client.isConnected()) {
            try {
                client.disconnect();
            } catch (IOException e) {
                LOGGER.debug(e.getMessage());
            }
        }
    }
}
