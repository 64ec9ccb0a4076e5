package org.valnorex.socle.api.admin.business;

import java.util.List;

import org.valnorex.socle.api.admin.dto.GestionPagePubliqueDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier PagePubliqueBusiness.
 */
public interface PagePubliqueBusiness {

	/** Supprimer personne page publique. */
	void supprimerPersonnePagePublique(Long idAutre, Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Ajouter personne page publique. */
	void ajouterPersonnePagePublique(Long idAutre, Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne gestion page publique etablissement. */
	GestionPagePubliqueDto getGestionPagePubliqueEtablissement(Long etablissement)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne liste personne page publique par etablissement. */
	List<Long> getListePersonnePagePubliqueParEtablissement(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Indique personne editeur page publique par etablissement. */
	boolean isPersonneEditeurPagePubliqueParEtablissement(Long etablissementId, Long personneId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Indique ecolycee porteur. */
	Boolean isEcolyceePorteur(String porteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Supprime gestion page publique etablissement. */
	void supprimeGestionPagePubliqueEtablissement(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Maj gestion page publique etablissement. */
	void majGestionPagePubliqueEtablissement(GestionPagePubliqueDto gestionPagePubliqueDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Ajoute gestion page publique etablissement. */
	void ajouteGestionPagePubliqueEtablissement(GestionPagePubliqueDto gestionPagePubliqueDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
