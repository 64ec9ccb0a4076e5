package org.valnorex.socle.api.admin.business;

import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier EtablissementAdminBusiness.
 */
public interface EtablissementAdminBusiness {

	/** Indique etablissement. */
	boolean isEtablissement(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Indique etab in messagerie. */
	boolean isEtabInMessagerie(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Ajouter etablissement. */
	void ajouterEtablissement(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
