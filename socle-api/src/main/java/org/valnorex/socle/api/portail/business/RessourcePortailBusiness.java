package org.valnorex.socle.api.portail.business;

import java.util.List;

import org.valnorex.socle.api.admin.dto.RessourceDto;
import org.valnorex.socle.api.admin.dto.RessourceSSODto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier RessourcePortailBusiness.
 */
public interface RessourcePortailBusiness {

	/** Retourne ressource portail dto list. */
	List<RessourceDto> getRessourcePortailDtoList(String typeRessourceStr, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne ressource s s o dto list par etablissement. */
	List<RessourceSSODto> getRessourceSSODtoListParEtablissement(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne ressource s s o actif dto list par etablissement. */
	List<RessourceSSODto> getRessourceSSOActifDtoListParEtablissement(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne ressource accessible portail dto list. */
	List<RessourceDto> getRessourceAccessiblePortailDtoList(String typeRessourceStr, List<Long> etablissementIdList, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
