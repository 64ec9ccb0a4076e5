/*
 * Declares the business contract of this module: looking up one resource by its code, and listing
 * the resources a user may open for a given role, porteur code and person. Both methods separate
 * functional failures from technical ones through two checked exception types.
 */
package org.valnorex.services.viescolaire.business;

import java.util.List;

import org.valnorex.socle.api.admin.dto.RessourceDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

public interface ServiceBusiness {

    /**
     * Renvoie la ressource correspondant à un code ressource
     * @param codeRessourceStr
     * @return la ressource
     */
    public RessourceDto getRessourceDtoParCodeRessource(String codeRessourceStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * The role string, porteur code and person are all inputs to the access decision, so callers
     * must pass the values of the connected user.
     */
    public List<RessourceDto> getRessourceAccessibleDtoList(Long utilisateurIdLg, String roleStr,
                                                            String codePorteurStr, PersonneDto personneDto)
            throws ServiceTechniqueException, ServiceFonctionnelleException ;
	
}
