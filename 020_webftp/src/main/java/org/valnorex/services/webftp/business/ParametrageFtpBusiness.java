/*
 * Service contract for a user's stored FTP connection data. It lists entries per establishment and
 * server, reads one user/server entry, saves one and deletes all of a user's data.
 * ParametrageFtpBusinessImpl implements it, and the purge batch fetches it by bean name.
 */
package org.valnorex.services.webftp.business;

import java.util.List;

import org.valnorex.services.webftp.dto.IdentifiantUtilisateurDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

public interface ParametrageFtpBusiness {
    List<IdentifiantUtilisateurDto> getListIdentifiantUtilisateurDto(
            Long utilisateurId, String profilAdminStr,
            String codePorteur)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    IdentifiantUtilisateurDto getIdentifiantUtilisateurDto(Long utilisateurId,
                                                           Long serveurId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    void enregistrerInformationConnexionUtilisateurParServeur(
            IdentifiantUtilisateurDto identifiantUtilisateurDto)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * The purge batch calls this for each person, passing only the user id.
     */
    void supprimerInfosConnexionUtiliParUtiliId(Long utilisateurId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

}
