package org.valnorex.socle.api.portail.business;

import java.util.List;

import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier PagePubliquePortailBusiness.
 */
public interface PagePubliquePortailBusiness {

	/** Retourne list etablissement page publique par personne. */
	List<Long> getListEtablissementPagePubliqueParPersonne(Long id)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
