package org.valnorex.socle.api.portail.business;

import java.util.List;

import org.valnorex.socle.api.admin.dto.PageBlancheDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier CommunicationPortailBusiness.
 */
public interface CommunicationPortailBusiness {

	/** Parametre annuaire droits consultation. */
	List<PageBlancheDto> parametreAnnuaireDroitsConsultation(long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
