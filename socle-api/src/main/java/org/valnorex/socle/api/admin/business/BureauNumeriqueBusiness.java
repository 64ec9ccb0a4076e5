package org.valnorex.socle.api.admin.business;

import org.valnorex.socle.api.admin.dto.EspaceTravailDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier BureauNumeriqueBusiness.
 */
public interface BureauNumeriqueBusiness {

	/** Retourne espace stockage dto. */
	EspaceTravailDto getEspaceStockageDto(String etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Maj espace stockage dto. */
	void majEspaceStockageDto(EspaceTravailDto espaceTravailDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
