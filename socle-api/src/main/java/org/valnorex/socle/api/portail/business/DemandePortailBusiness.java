package org.valnorex.socle.api.portail.business;

import org.valnorex.socle.api.admin.dto.DemandeDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier DemandePortailBusiness.
 */
public interface DemandePortailBusiness {

	/** Retourne demande id suivant. */
	long getDemandeIdSuivant()
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Save demande dto. */
	void saveDemandeDto(DemandeDto demandeDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
