package org.valnorex.socle.api.portail.business;

import java.util.List;

import org.valnorex.socle.api.admin.dto.ServiceAutreDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier ServiceCategoriePortailBusiness.
 */
public interface ServiceCategoriePortailBusiness {

	/** Retourne list service actif par etablissement. */
	List<ServiceAutreDto> getListServiceActifParEtablissement(String idEtablissmentEleveString, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Indique service actif pour etablissement list. */
	boolean isServiceActifPourEtablissementList(Long serviceId, List<Long> etablissementIdList, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
