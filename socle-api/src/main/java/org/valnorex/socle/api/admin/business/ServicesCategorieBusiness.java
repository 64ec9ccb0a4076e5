package org.valnorex.socle.api.admin.business;

import java.util.List;

import org.valnorex.socle.api.admin.dto.CategorieDto;
import org.valnorex.socle.api.admin.dto.ServiceAutreDto;
import org.valnorex.socle.api.admin.dto.ServiceDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier ServicesCategorieBusiness.
 */
public interface ServicesCategorieBusiness {

	/** Update services etablissement. */
	void updateServicesEtablissement(String etablissementId, List<ServiceDto> servicesList)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne categorie dto list. */
	List<CategorieDto> getCategorieDtoList(String porteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne categorie dto complete list. */
	List<CategorieDto> getCategorieDtoCompleteList(String codePorteurConnecte)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Supprimer rel service porteur. */
	void supprimerRelServicePorteur(String codePorteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Ajouter rel service porteur. */
	void ajouterRelServicePorteur(String codePorteur, Long serviceId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne list service actif par etablissement. */
	List<ServiceAutreDto> getListServiceActifParEtablissement(String etablissementId, String codePorteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Indique service present par porteur par service. */
	boolean isServicePresentParPorteurParService(String codePorteur, String serviceIdStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Indique service actif par etablissement. */
	boolean isServiceActifParEtablissement(Long serviceId, Long idEtablissementLg, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Activer services obligatoires etablissement. */
	void activerServicesObligatoiresEtablissement(String etablissementStr, String codePorteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne categorie dto service facultatif list. */
	List<CategorieDto> getCategorieDtoServiceFacultatifList(String codePorteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne categorie dto list actif par etablissement. */
	List<CategorieDto> getCategorieDtoListActifParEtablissement(String etablissementId, String codePorteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne categorie dto list actif par etablissement et par categorie. */
	List<CategorieDto> getCategorieDtoListActifParEtablissementEtParCategorie(Long categorieId, String etablissementId, String codePorteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Indique groupe etendu active par porteur. */
	boolean isGroupeEtenduActiveParPorteur(String codePorteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
