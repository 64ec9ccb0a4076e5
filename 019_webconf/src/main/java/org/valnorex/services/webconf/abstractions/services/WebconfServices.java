package org.valnorex.services.webconf.abstractions.services;

import java.util.List;

import org.valnorex.services.webconf.abstractions.dto.CritereRechercheSessionPlanifieeDto;
import org.valnorex.services.webconf.abstractions.dto.PresentationDto;
import org.valnorex.services.webconf.abstractions.dto.SessionPlanifieeDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;

/**
 * Service WebconfServices
 *
 *
 */
public interface WebconfServices {

    /**
     * Recherche la liste des sessions correspondant au critère de recherche
     * @param critere critère de recherche
     * @return la liste des dto
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    List<SessionPlanifieeDto> getSessionPlanifieesDtoListParCritere( CritereRechercheSessionPlanifieeDto critere)
            throws ServiceTechniqueException, ServiceFonctionnelleException;


    /**
     *
     * Retourne  une liste de documentos liés à une session.
     *
     * @param sessionPlanifieeId identifiant d'une session
     * @return la liste des documentos de  la session.
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    List<PresentationDto> getPresentationDtoListParSessionId(Long sessionPlanifieeId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Permet d'ajouter une session
     *
     * @param dto dto de la session à ajouter
     * @return identifiant de la session ajoutée
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    Long ajouterSessionPlanifieeDto( SessionPlanifieeDto dto)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Permet de modifier une session planifiée
     *
     * @param dto
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    void modifierSessionPlanifieeDto( SessionPlanifieeDto dto)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Permet de supprimer une session à partir de son id
     *
     * @param sessionPlanifieeId identifiant de la session
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    void supprimerSessionPlanifieeParId( Long sessionPlanifieeId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Obtenir l'invitation à une session pour un utilisateur
     *
     * @param utilisateurDto
     *            Utilisateur connecté
     * @param critere
     *            dto de la session
     * @return l'invitation à la session
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    String getSessionPlanifieeInvitationParUtilisateur(UtilisateurDto utilisateurDto,
                                                       String idResaAeadc,
                                                       SessionPlanifieeDto critere)
            throws ServiceTechniqueException, ServiceFonctionnelleException;


    /**
     * Obtenir la session correspondant à l'id
     *
     * @param sessionId
     * @return la session correspondant à l'id
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    SessionPlanifieeDto getSessionPlanifieeDto( Long sessionId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

}
