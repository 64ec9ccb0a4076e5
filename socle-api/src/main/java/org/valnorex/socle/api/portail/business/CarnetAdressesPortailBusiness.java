package org.valnorex.socle.api.portail.business;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.ListeDiffusionDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier CarnetAdressesPortailBusiness.
 */
public interface CarnetAdressesPortailBusiness {

	/** Retourne liste diffusion dto avec utilisateur liste. */
	List<ListeDiffusionDto> getListeDiffusionDtoAvecUtilisateurListe(Long createurIdLg, String codePorteurStr, String nomListeDiffusion)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne liste diffusion dto liste. */
	List<ListeDiffusionDto> getListeDiffusionDtoListe(Long createurIdLg, String codePorteurSt, String nomListeDiffusion)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Ajouter liste diffusion dto. */
	Long ajouterListeDiffusionDto(ListeDiffusionDto listeDiffusionDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Modifier liste diffusion dto. */
	void modifierListeDiffusionDto(ListeDiffusionDto listeDiffusionDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Supprimer liste diffusion par id. */
	void supprimerListeDiffusionParId(Long listeDiffusionIdIt)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne liste diffusion dto avec utilisateur par id. */
	ListeDiffusionDto getListeDiffusionDtoAvecUtilisateurParId(Long listeId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne la liste de diffusion d'identifiant donné, avec ses membres (null si absente). */
	ListeDiffusionDto getListeDiffusionDtoParId(Long listeId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Modifier utilisateur list dans liste diffusion. */
	void modifierUtilisateurListDansListeDiffusion(Long listeId, List<Long> utilisateurIdList)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
