package org.valnorex.socle.api.admin.business;

import org.valnorex.socle.api.admin.dto.AccesGestionServiceDto;
import org.valnorex.socle.api.admin.dto.FTPGestionDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier AccesGestionServiceBusiness.
 */
public interface AccesGestionServiceBusiness {

	/** Creer parametrage par defaut pour service. */
	void creerParametrageParDefautPourService(Long etablissementId, Long serviceId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Modifier parametrage pour service. */
	void modifierParametragePourService(AccesGestionServiceDto accesGestionServiceDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne parametrage pour service. */
	AccesGestionServiceDto getParametragePourService(Long etablissementId, Long serviceId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Supprimer parametrage pour service. */
	void supprimerParametragePourService(Long etablissementId, Long serviceId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne f t p dto par etablissement. */
	FTPGestionDto getFTPDtoParEtablissement(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Sauvegarder f t p dto. */
	void sauvegarderFTPDto(FTPGestionDto fTPGestionDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
