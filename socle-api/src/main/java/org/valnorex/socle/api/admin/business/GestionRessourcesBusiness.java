package org.valnorex.socle.api.admin.business;

import org.valnorex.socle.api.admin.dto.InfoReservationMaterielDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier GestionRessourcesBusiness.
 */
public interface GestionRessourcesBusiness {

	/** Sauvergarde info reservation materiel dto. */
	void sauvergardeInfoReservationMaterielDto(InfoReservationMaterielDto infoReservationMaterielDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne info reservation materiel dto. */
	InfoReservationMaterielDto getInfoReservationMaterielDto(Long idEtablissement)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
