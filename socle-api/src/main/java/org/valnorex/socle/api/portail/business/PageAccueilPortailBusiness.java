package org.valnorex.socle.api.portail.business;

import org.valnorex.socle.api.admin.dto.GestionPageAccueilDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier PageAccueilPortailBusiness.
 */
public interface PageAccueilPortailBusiness {

	/** Retourne gestion page accueil dto par personne et porteur. */
	GestionPageAccueilDto getGestionPageAccueilDtoParPersonneEtPorteur(Long utilisteurId, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Ajoute gestion page accueil. */
	void ajouteGestionPageAccueil(GestionPageAccueilDto gestionPageAccueilDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Modifie gestion page accueil par personne et porteur. */
	void modifieGestionPageAccueilParPersonneEtPorteur(GestionPageAccueilDto gestionPageAccueilDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
