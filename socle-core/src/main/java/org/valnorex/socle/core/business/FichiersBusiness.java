package org.valnorex.socle.core.business;

import java.io.File;

import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.InfosFichierDto;

/**
 * Fichiers déposés par les applications, rangés par donnée propriétaire sous un répertoire
 * configuré, et servis par une URL au chemin chiffré.
 */
public interface FichiersBusiness {

    /**
     * Returns the URL of the file stored for idDonnee under nomFichierStr; the storage path
     * travels in it encrypted.
     */
    String getUrlFichier(Long idDonnee, String nomFichierStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * cheminFichierStr is a plain storage path, as returned by getCheminFichier.
     */
    String getUrlFichier(String cheminFichierStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    File getFichier(Long idDonnee, String nomFichierStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * @param cheminCrypteStr chemin chiffré, tel qu'il figure dans l'URL du fichier
     */
    File getFichier(String cheminCrypteStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Stores a copy under the application's relative directory; an existing file with the same
     * name is replaced.
     */
    void uploadFichier(Long idDonnee, String nomFichierStr, File fichier)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * @param clefCheminRelatifStr clé de configuration du répertoire relatif à utiliser
     */
    void uploadFichier(Long idDonnee, String nomFichierStr, File fichier, String clefCheminRelatifStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    void supprimeFichier(Long idDonnee, String nomFichierStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Storage path with "/" separators and the file name URL-encoded.
     */
    String getCheminFichier(Long idDonnee, String nomFichierStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    String decodeNomFichier(String nomFichierEncodeStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * True when the file can be read as an image.
     */
    boolean isImageFormatSupportee(File fichier)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Reads idDonnee and the file name back from a URL built by getUrlFichier.
     */
    InfosFichierDto getInfosFichierParUrl(String urlStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException;
}
