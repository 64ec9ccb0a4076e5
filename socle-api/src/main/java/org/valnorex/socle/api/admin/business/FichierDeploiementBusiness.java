package org.valnorex.socle.api.admin.business;

import java.util.List;

import org.valnorex.socle.api.admin.dto.FichierDeploiementDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier FichierDeploiementBusiness.
 */
public interface FichierDeploiementBusiness {

	/** Retourne fichier deploiement dto. */
	List<FichierDeploiementDto> getFichierDeploiementDto(int offset, int limit, String etablissement)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Nombre fichier deploiement. */
	int nombreFichierDeploiement()
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Maj fichier deploiement dto. */
	void majFichierDeploiementDto(FichierDeploiementDto fichierDeploiementDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
