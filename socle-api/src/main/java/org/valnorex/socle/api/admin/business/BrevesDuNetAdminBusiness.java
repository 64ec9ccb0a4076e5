package org.valnorex.socle.api.admin.business;

import java.util.List;

import org.valnorex.socle.api.admin.dto.ConfigFluxDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier BrevesDuNetAdminBusiness.
 */
public interface BrevesDuNetAdminBusiness {

	/** Ajout config flux dto. */
	void ajoutConfigFluxDto(ConfigFluxDto configFluxDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Maj config flux dto. */
	void majConfigFluxDto(ConfigFluxDto configFluxDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne list config flux dto par etab. */
	List<ConfigFluxDto> getListConfigFluxDtoParEtab(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Sup config flux dto. */
	void supConfigFluxDto(ConfigFluxDto configFluxDtoEnBase)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
