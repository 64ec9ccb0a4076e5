package org.valnorex.socle.api.admin.business;

import java.util.List;

import org.valnorex.socle.api.admin.dto.ServiceExterneAccreditationDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier ServiceExterneAccreditationBusiness.
 */
public interface ServiceExterneAccreditationBusiness {

	/** Retourne s e a par code personne etab. */
	List<ServiceExterneAccreditationDto> getSEAParCodePersonneEtab(String codeStr, Long userIdLg, Long etablissementIdLg)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Ajouter service externe accreditation. */
	void ajouterServiceExterneAccreditation(ServiceExterneAccreditationDto serviceExterneAccreditationDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Modifier service externe accreditation. */
	void modifierServiceExterneAccreditation(ServiceExterneAccreditationDto serviceExterneAccreditationDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
