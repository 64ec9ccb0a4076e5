package org.valnorex.socle.api.portail.business;

import java.util.List;

import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier GestionIncidentPortailBusiness.
 */
public interface GestionIncidentPortailBusiness {

	/** Signalement multiple parent. */
	void signalementMultipleParent(String nomUsage, String prenom, String villePersonnelle, String codePostalPersonnelle, String codeActivation, List<Long> idsDoublons)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
