package org.valnorex.socle.api.admin.business;

import java.util.List;

import org.valnorex.socle.api.admin.dto.ProfilDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier ReferentielBusiness.
 */
public interface ReferentielBusiness {

	/** Retourne etat demande list. */
	List<ProfilDto> getEtatDemandeList()
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne type demande list. */
	List<ProfilDto> getTypeDemandeList()
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne criticite demande list. */
	List<ProfilDto> getCriticiteDemandeList()
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne severite demande list. */
	List<ProfilDto> getSeveriteDemandeList()
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne service demande list. */
	List<ProfilDto> getServiceDemandeList(String codePorteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
