package org.valnorex.socle.api.portail.business;

import java.util.List;

import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier GestionnaireServicePortailBusiness.
 */
public interface GestionnaireServicePortailBusiness {

	/** Indique gestionnaire service. */
	boolean isGestionnaireService(Long personneId, List<Long> etabIdList, String typeUtilisateurStr, String codePorteurStr, String roleStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
