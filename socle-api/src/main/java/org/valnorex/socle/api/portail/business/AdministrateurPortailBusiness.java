package org.valnorex.socle.api.portail.business;

import org.valnorex.socle.api.annuaire.dto.MonCompteDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier AdministrateurPortailBusiness.
 */
public interface AdministrateurPortailBusiness {

	/** Maj mon compte admin. */
	void majMonCompteAdmin(MonCompteDto monCompteDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
