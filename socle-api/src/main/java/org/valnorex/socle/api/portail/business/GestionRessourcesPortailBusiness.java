package org.valnorex.socle.api.portail.business;

import org.valnorex.socle.api.admin.dto.InfoReservationMaterielDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier GestionRessourcesPortailBusiness.
 */
public interface GestionRessourcesPortailBusiness {

	/** Retourne info reservation materiel dto. */
	InfoReservationMaterielDto getInfoReservationMaterielDto(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
