package org.valnorex.socle.api.portail.business;

import java.util.List;

import org.valnorex.socle.api.admin.dto.AccesGestionServiceDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;

/**
 * Services métier AccesGestionServicePortailBusiness.
 */
public interface AccesGestionServicePortailBusiness {

	/** Indique autorise acces service. */
	boolean isAutoriseAccesService(NomAppliEnum nomAppliEnum, Long utilisateurConnecteId, String utilisateurConnecteType, String codePorteurConnecte)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne parametrage pour service. */
	AccesGestionServiceDto getParametragePourService(Long etablissementId, Long serviceId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Indique autorise acces service. */
	boolean isAutoriseAccesService(NomAppliEnum nomAppliEnum, Long id, String typeStr, String codePorteurStr, List<Long> etablissementIdList)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
