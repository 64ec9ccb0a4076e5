package org.valnorex.socle.api.admin.business;

import org.valnorex.socle.api.admin.dto.LogoDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier LogoBusiness.
 */
public interface LogoBusiness {

	/** Ajout logo dto. */
	void ajoutLogoDto(LogoDto logoDto, String typeLogoStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne logo id suivant. */
	String getLogoIdSuivant()
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne logo dto par identifiant. */
	LogoDto getLogoDtoParIdentifiant(Long logoId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
