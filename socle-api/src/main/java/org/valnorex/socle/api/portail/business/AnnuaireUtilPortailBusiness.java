package org.valnorex.socle.api.portail.business;

import java.util.Set;

import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier AnnuaireUtilPortailBusiness.
 */
public interface AnnuaireUtilPortailBusiness {

	/** Indique donnee personnelle visible. */
	boolean isDonneePersonnelleVisible(int codeVisibilite, int codeDonnee)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Set visibilite donnnee personnelle. */
	int setVisibiliteDonnneePersonnelle(int codeVisibilite, int codeDonnee, boolean isDonneeCachee)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
