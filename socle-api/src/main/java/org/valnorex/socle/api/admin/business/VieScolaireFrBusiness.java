package org.valnorex.socle.api.admin.business;

import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier VieScolaireFrBusiness.
 */
public interface VieScolaireFrBusiness {

	/** Retourne code application vie scolaire fr. */
	String getCodeApplicationVieScolaireFr(String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
