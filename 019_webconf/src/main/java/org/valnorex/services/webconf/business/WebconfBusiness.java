/*
 * Business contract for scheduled web-conference sessions: listing a user's conferences, creating
 * a session and returning its new id, and updating, deleting and reading sessions by id. It also
 * builds and replaces the user, group and establishment relations that define who is invited. The
 * deletion batch uses the invitee lookup, the establishment relation builder, the invitation
 * rewrite, deletion and creator replacement. The notification resource uses only the per-user
 * conference list. Every method may throw technical or functional service exceptions.
 */
package org.valnorex.services.webconf.business;

import java.util.List;

import org.valnorex.services.webconf.abstractions.dto.SessionPlanifieeDto;
import org.valnorex.services.webconf.dto.WebconferenceDto;
import org.valnorex.socle.api.webdroits.dto.RelEtablissementDto;
import org.valnorex.socle.api.webdroits.dto.RelGroupeDto;
import org.valnorex.socle.api.webdroits.dto.RelUtilisateurDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;

/**
 * Business (métier) du module web-conférence
 *
 */

public interface WebconfBusiness
{

    List<WebconferenceDto> getWebconferenceDtoListParUtilisateur(UtilisateurDto utilisateurDto) throws ServiceTechniqueException, ServiceFonctionnelleException;

    Long ajouterSessionDto(SessionPlanifieeDto sessionPlanifieeDto, UtilisateurDto utilisateurDto) throws ServiceTechniqueException, ServiceFonctionnelleException;

    void modifierSessionDto(SessionPlanifieeDto sessionPlanifieeDto, UtilisateurDto utilisateurDto, List<RelGroupeDto> relGroupeDtoList) throws ServiceTechniqueException, ServiceFonctionnelleException;

    void supprimerSessionDto(Long sessionId) throws ServiceTechniqueException, ServiceFonctionnelleException;

    String recuperationSessionParUtilisateur(Long sessionId, UtilisateurDto utilisateurDto) throws ServiceTechniqueException, ServiceFonctionnelleException;

    SessionPlanifieeDto recuperationSessionPlanifieDto(Long sessionId) throws ServiceTechniqueException, ServiceFonctionnelleException;

    List<RelUtilisateurDto> getRelUtilisateurDtoParSession(SessionPlanifieeDto sessionPlanifieeDto, UtilisateurDto utilisateurDto) throws ServiceTechniqueException, ServiceFonctionnelleException;

    List<RelEtablissementDto> getRelEtablissementDtoParSession(SessionPlanifieeDto sessionPlanifieeDto) throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Replaces a session's invitation relations in one call; the deletion batch passes an empty
     * group list, a null prefix and an empty UtilisateurDto.
     */
    void modifierSessionDtoInviteList(Long sessionId, List<RelUtilisateurDto> relUtilisateurDtoList,
				      List<RelGroupeDto> relGroupeDtoList, List<RelEtablissementDto> relEtablissementDtoList, String prefixeIndexation,UtilisateurDto utilisateurDto) throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    /**
     * Finds the sessions where the given user is invited, so that their invitations can be
     * rewritten.
     */
    List<SessionPlanifieeDto> getSessionPlanifieesDtoListParUtilisateurInviteId(Long utilisateurInviteId) throws ServiceTechniqueException, ServiceFonctionnelleException;
    
    void remplacerCreateurEntiteDto(Long nouveauCreateurId, Long entiteId) throws ServiceTechniqueException, ServiceFonctionnelleException;

}
