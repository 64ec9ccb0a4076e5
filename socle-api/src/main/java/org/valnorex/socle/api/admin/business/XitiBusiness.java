package org.valnorex.socle.api.admin.business;

import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier XitiBusiness.
 */
public interface XitiBusiness {

	/** Retourne identifiant xiti par etablissement. */
	Long getIdentifiantXitiParEtablissement(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne collectivite xiti par etablissement. */
	Long getCollectiviteXitiParEtablissement(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Maj identifiant xiti par etablissement. */
	void majIdentifiantXitiParEtablissement(Long etablissementId, Long identifiantXiti)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Maj collectivite xiti par etablissement. */
	void majCollectiviteXitiParEtablissement(Long etablissementId, Long collectiviteXiti)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

}
