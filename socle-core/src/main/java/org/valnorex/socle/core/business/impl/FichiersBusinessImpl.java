/*
 * Builds and resolves storage paths for files attached to a data item, stores, deletes and reads
 * those files, and turns a path into a download link and back. Every path comes from getChemin:
 * the common root, an application-relative folder read from configuration, the item id, then the
 * URL-encoded file name. getUrlFichier passes that path through CryptageUtils.encrypte behind the
 * download action prefix. getFichier(String) and getInfosFichierParUrl reverse it with
 * CryptageUtils.decrypte. configAppli must be set before any path method runs, since every path is
 * built from it.
 */
package org.valnorex.socle.core.business.impl;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import org.valnorex.socle.core.business.Business;
import org.valnorex.socle.core.business.FichiersBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.InfosFichierDto;
import org.valnorex.socle.core.utils.CryptageUtils;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Fichiers rangés sous CHEMIN_FICHIERS_COMMUN (section fmk-core-ent) + CHEMIN_FICHIERS_RELATIF_APPLI
 * (section de l'application), dans &lt;idDonnee&gt;/&lt;nom encodé&gt; ; sans CHEMIN_FICHIERS_COMMUN,
 * la racine est &lt;java.io.tmpdir&gt;/ent-fichiers.
 */
public class FichiersBusinessImpl extends Business implements FichiersBusiness {

    private static final Logger LOGGER = Logger.getLogger(FichiersBusinessImpl.class);

    /** action qui sert un fichier */
    public static final String CHEMIN_ACTION_RECUP_FICHIER = "recuperationFichier.action?cheminStr=";

    public static final String CODE_ERREUR_FICHIER_ABSENT = "CODE_ERREUR_FICHIER_ABSENT";

    /**
     * Given through setConfigAppli; every path method reads it.
     */
    protected ConfigAppli configAppli;

    /**
     * Falls back to an "ent-fichiers" folder in the JVM temp directory when the common section has
     * no CHEMIN_FICHIERS_COMMUN.
     */
    private String getRepertoireCommun() {
        return configAppli.getProprieteStr("CHEMIN_FICHIERS_COMMUN", ConfigAppli.SECTION_COMMUNE,
                new File(System.getProperty("java.io.tmpdir"), "ent-fichiers").getPath());
    }

    /**
     * Example: root "/data", relative "appli", id 42, name "mon fichier.pdf" gives
     * "/data/appli/42/mon+fichier.pdf". Encoding the name turns any '/' into "%2F", so the name
     * stays a single path element. Separators are forced to '/' on every platform. A null relative
     * value puts the id folder directly under the root.
     */
    private String getChemin(Long idDonnee, String nomFichierStr, String clefCheminRelatifStr) throws IOException {
        String relatifStr = configAppli.getProprieteStr(clefCheminRelatifStr);
        return new File(new File(getRepertoireCommun(), relatifStr == null ? "" : relatifStr),
                idDonnee + File.separator + URLEncoder.encode(nomFichierStr, "UTF-8")).getPath()
                .replace(File.separatorChar, '/');
    }

    @Override
    public String getCheminFichier(Long idDonnee, String nomFichierStr) throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            return getChemin(idDonnee, nomFichierStr, "CHEMIN_FICHIERS_RELATIF_APPLI");
        } catch (IOException e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    @Override
    public String getUrlFichier(Long idDonnee, String nomFichierStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        return getUrlFichier(getCheminFichier(idDonnee, nomFichierStr));
    }

    @Override
    public String getUrlFichier(String cheminFichierStr) throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            return CHEMIN_ACTION_RECUP_FICHIER + CryptageUtils.encrypte(cheminFichierStr);
        } catch (Exception e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    @Override
    public File getFichier(Long idDonnee, String nomFichierStr) throws ServiceTechniqueException, ServiceFonctionnelleException {
        return new File(getCheminFichier(idDonnee, nomFichierStr));
    }

    @Override
    public File getFichier(String cheminCrypteStr) throws ServiceTechniqueException, ServiceFonctionnelleException {
        File fichier;
        try {
            fichier = new File(CryptageUtils.decrypte(cheminCrypteStr)).getCanonicalFile();
            // The separator is appended so that a sibling such as "ent-fichiers2" does not pass
            // the prefix test. The root itself is also refused. The path is made canonical first,
            // so ".." segments are resolved before the test.
            if (!fichier.getPath().startsWith(new File(getRepertoireCommun()).getCanonicalPath() + File.separator)) {
                throw new ServiceFonctionnelleException(CODE_ERREUR_FICHIER_ABSENT, "Chemin hors du dépôt");
            }
        } catch (ServiceFonctionnelleException sfe) {
            throw sfe;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
        // A missing path and a directory both give CODE_ERREUR_FICHIER_ABSENT.
        if (!fichier.isFile()) {
            throw new ServiceFonctionnelleException(CODE_ERREUR_FICHIER_ABSENT, "Fichier absent : " + fichier.getName());
        }
        return fichier;
    }

    @Override
    public void uploadFichier(Long idDonnee, String nomFichierStr, File fichier) throws ServiceTechniqueException, ServiceFonctionnelleException {
        uploadFichier(idDonnee, nomFichierStr, fichier, "CHEMIN_FICHIERS_RELATIF_APPLI");
    }

    @Override
    public void uploadFichier(Long idDonnee, String nomFichierStr, File fichier, String clefCheminRelatifStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            File cible = new File(getChemin(idDonnee, nomFichierStr, clefCheminRelatifStr));
            // Creates the item's folder on first upload; an existing file with the same name is
            // overwritten.
            Files.createDirectories(cible.getParentFile().toPath());
            Files.copy(fichier.toPath(), cible.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    @Override
    public void supprimeFichier(Long idDonnee, String nomFichierStr) throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            // A file that is already absent is not an error here.
            Files.deleteIfExists(getFichier(idDonnee, nomFichierStr).toPath());
        } catch (IOException e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    @Override
    public String decodeNomFichier(String nomFichierEncodeStr) throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            return URLDecoder.decode(nomFichierEncodeStr, "UTF-8");
        } catch (Exception e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    @Override
    public boolean isImageFormatSupportee(File fichier) throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            // ImageIO.read returns null when no installed reader recognises the content. A read
            // failure also counts as unsupported.
            return ImageIO.read(fichier) != null;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public InfosFichierDto getInfosFichierParUrl(String urlStr) throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            // Takes the text after the first '=' of the link, decrypts it and splits the path on
            // '/'. Example: "/data/appli/42/mon+fichier.pdf" gives name "mon fichier.pdf" and id
            // 42. Too few parts or a non-numeric id ends in the catch below as a
            // ServiceTechniqueException.
            String[] morceaux = CryptageUtils.decrypte(urlStr.substring(urlStr.indexOf('=') + 1)).split("/");
            InfosFichierDto infosFichierDto = new InfosFichierDto();
            infosFichierDto.setNomFichierStr(decodeNomFichier(morceaux[morceaux.length - 1]));
            infosFichierDto.setIdDonnee(Long.valueOf(morceaux[morceaux.length - 2]));
            return infosFichierDto;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    public void setConfigAppli(ConfigAppli configAppli) {
        this.configAppli = configAppli;
    }
}
