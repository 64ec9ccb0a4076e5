/*
 * Builds and parses the encrypted download URLs for stored files and logos, on top of the
 * inherited file service. getUrlFichier and getUrlLogo append an encrypted path or identifier to
 * one of two fixed action prefixes. getInfosFichierParUrl strips that prefix, decrypts the rest
 * and turns it back into an InfosFichierDto. Each method here logs any exception and rethrows it
 * wrapped in a ServiceTechniqueException.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import org.valnorex.socle.core.business.FichiersBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.InfosFichierDto;
import org.valnorex.socle.core.utils.CryptageUtils;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Classe de récupération des information des fichiers
 */
public class FichiersBusinessImpl extends org.valnorex.socle.core.business.impl.FichiersBusinessImpl implements
        FichiersBusiness
{

    private static final Logger LOGGER = Logger
            .getLogger(FichiersBusinessImpl.class);
    /**
     * Prefixes are matched with startsWith in getInfosFichierParUrl, so a URL is read as a file
     * URL only when it begins with this exact text, and anything else is parsed as a logo URL.
     */
    private static final String CHEMIN_ACTION_RECUP_FICHIER = "recuperationFichier.dl?cheminStr=";
    private static final String CHEMIN_ACTION_RECUP_LOGO = "recuperationLogo.dlLogo?identifiant=";

    @Override
    public InfosFichierDto getInfosFichierParUrl(String urlStr)
            throws ServiceTechniqueException,
                   ServiceFonctionnelleException
    {
        try {
            InfosFichierDto infosFichierDto = new InfosFichierDto();
            if (urlStr.startsWith(CHEMIN_ACTION_RECUP_FICHIER)) {
                String cheminCrypteStr = urlStr.substring(CHEMIN_ACTION_RECUP_FICHIER.length());
                String cheminStr = CryptageUtils.decrypte(cheminCrypteStr);
                // The decrypted path is split on '/': the last segment is the file name and the
                // one before it must parse as the data id, so a path ending in 42/rapport.pdf
                // gives id 42. A path with fewer than two segments, or a non-numeric id segment,
                // throws, and the catch turns that into a ServiceTechniqueException.
                String[] infosFichierTab = cheminStr.split("/");
                infosFichierDto.setNomFichierStr(decodeNomFichier(infosFichierTab[infosFichierTab.length - 1]));
                infosFichierDto.setIdDonnee(Long.parseLong(infosFichierTab[infosFichierTab.length - 2]));
            } else {
                // Reached for any URL without the file prefix: as many characters as the logo
                // prefix holds are removed, and the rest must decrypt to a number for parseLong to
                // succeed.
                String cheminCrypteStr = urlStr.substring(CHEMIN_ACTION_RECUP_LOGO.length());
                String identifiant = CryptageUtils.decrypte(cheminCrypteStr);
                infosFichierDto.setIdDonnee(Long.parseLong(identifiant));
            }
            return infosFichierDto;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    @Override
    public String getUrlFichier(Long idDonnee, String nomFichier)
            throws ServiceTechniqueException,
                   ServiceFonctionnelleException
    {
        try {
            // The full path comes from the inherited getCheminFichier, and only its encrypted form
            // appears in the URL, which getInfosFichierParUrl later decrypts.
            String url = CHEMIN_ACTION_RECUP_FICHIER;
            //génération du chemin complet
            String cheminCompletStr = getCheminFichier(idDonnee, nomFichier);
            //encryptage
            //génération de l'url
            url += CryptageUtils.encrypte(cheminCompletStr);
            return url;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    @Override
    public String getUrlFichier(String cheminFichier)
            throws ServiceTechniqueException,
                   ServiceFonctionnelleException
    {
        try {
            // Unlike the overload above, the caller supplies the full path, which is encrypted
            // exactly as given.
            String url = CHEMIN_ACTION_RECUP_FICHIER;
            //encryptage
            //génération de l'url
            url += CryptageUtils.encrypte(cheminFichier);
            return url;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    public String getUrlLogo(Long identifiant) throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            // Only the identifier's decimal text is encrypted, which is what the logo branch of
            // getInfosFichierParUrl parses back with Long.parseLong. A null identifiant throws
            // inside the try and is rethrown as a ServiceTechniqueException.
            String url = CHEMIN_ACTION_RECUP_LOGO;
            //encryptage
            //génération de l'url
            url += CryptageUtils.encrypte(identifiant.toString());
            return url;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

}
