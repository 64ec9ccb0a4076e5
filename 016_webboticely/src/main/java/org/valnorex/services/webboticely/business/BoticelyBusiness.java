package org.valnorex.services.webboticely.business;

import java.util.List;

import org.valnorex.services.webboticely.dto.ConnexionDto;
import org.valnorex.services.webboticely.dto.ContenuDto;
import org.valnorex.services.webboticely.dto.MenuDto;
import org.valnorex.services.webboticely.dto.PageDto;
import org.valnorex.services.webboticely.dto.SiteDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;

/**
 *
 * Méthodes métier liées aux différentes entité : site, page, zone et contenu
 */

public interface BoticelyBusiness {


	/**
	 * Menu.
	 *
	 * @param connexionDto the connexion dto
	 * @param siteIdLg the site id lg
	 * @return the menu dto
	 * @throws ServiceTechniqueException the service technique exception
	 * @throws ServiceFonctionnelleException the service fonctionnelle exception
	 */
	public MenuDto getMenuDto(ConnexionDto connexionDto, Long siteIdLg)
		throws ServiceTechniqueException, ServiceFonctionnelleException;

	/**
	 * Cherche la liste des sites pour l'utilisateur connecte ou le filtre audiencement suivant les besoins de l'appelant.
	 *
	 * @param connexionDto the connexion dto
	 * @param configSectionStr the config section str
	 * @param nombreLimite the nombre limite
	 * @return the site dto list
	 * @throws ServiceTechniqueException the service technique exception
	 * @throws ServiceFonctionnelleException the service fonctionnelle exception
	 */
	public List<SiteDto> getSiteDtoList(ConnexionDto connexionDto, String configSectionStr, Long nombreLimite)
		throws ServiceTechniqueException, ServiceFonctionnelleException;

	/**
	 * Enregistrer le site dans BDD.
	 *
	 * @param siteDto the site dto
	 * @param connexionDto the connexion dto
	 * @param codePublicationPortail the code publication portail
	 * @param publicationPortailTypeCode the publication portail type code
	 * @throws ServiceTechniqueException the service technique exception
	 * @throws ServiceFonctionnelleException the service fonctionnelle exception
	 */
	public void enregistrerSiteDto(
			SiteDto siteDto,
			ConnexionDto connexionDto,
			String codePublicationPortail,
			String publicationPortailTypeCode)
		throws ServiceTechniqueException, ServiceFonctionnelleException;

	/**
	 * Public ou dé-publie un site.
	 *
	 * @param siteIdLg l'identifiant du site
	 * @param connexionDto DTO de connexion
	 *
	 * @throws ServiceTechniqueException the service technique exception
	 * @throws ServiceFonctionnelleException the service fonctionnelle exception
	 */
	public void modifierPublicationSite(Long siteIdLg, ConnexionDto connexionDto)
		throws ServiceTechniqueException, ServiceFonctionnelleException;

	/**
	 * Gets the page dto.
	 *
	 * @param pageIdLg the page id lg
	 * @param avecZonesEtContenus the avec zones et contenus
	 * @return the page dto
	 * @throws ServiceTechniqueException the service technique exception
	 * @throws ServiceFonctionnelleException the service fonctionnelle exception
	 */
	public PageDto getPageDto(ConnexionDto connexionDto, Long pageIdLg, boolean avecZonesEtContenus)
		throws ServiceTechniqueException, ServiceFonctionnelleException;

	/**
	 * Enregistrer page dto.
	 *
	 * @param pageDto the page dto
	 * @param connexionDto the connexion dto
	 * @throws ServiceTechniqueException the service technique exception
	 * @throws ServiceFonctionnelleException the service fonctionnelle exception
	 */
	public void enregistrerPageDto(PageDto pageDto, ConnexionDto connexionDto)
		throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Crée une page par défaut dans le site <code>siteDto</code>
     * Le créateur est <code>createurDto</code>.
     *
     * @param siteDto DTO du site dans lequel créer la page
     *
     */
    public void creerPageParDefautDto(SiteDto siteDto, PersonneDto createurDto)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

	/**
	 * Enregistrer le contenu suivant, déplacer si nécessaire.
	 *
	 * @param contenuDto the contenu dto
	 * @param connexionDto the connexion dto
	 * @throws ServiceTechniqueException the service technique exception
	 * @throws ServiceFonctionnelleException the service fonctionnelle exception
	 */
	public void enregistrerContenuDto(ContenuDto contenuDto, ConnexionDto connexionDto)
		throws ServiceTechniqueException, ServiceFonctionnelleException;

	/**
	 * Verifie si l'utilisateur connecte a le droit de creation de site.
	 *
	 * @param connexionDto the connexion dto
	 * @return true, if is autorise creation
	 * @throws ServiceTechniqueException the service technique exception
	 * @throws ServiceFonctionnelleException the service fonctionnelle exception
	 */
	public boolean isAutoriseCreation(ConnexionDto connexionDto)
		throws ServiceTechniqueException, ServiceFonctionnelleException;

	/**
	 * Cherche le site dto. Retourne null si site non trouve, non publie ou non accessible en audiencement
	 *
	 * @param siteIdLg the site id lg
	 * @param connexionDto the connexion dto
	 * @return the site dto
	 * @throws ServiceTechniqueException the service technique exception
	 * @throws ServiceFonctionnelleException the service fonctionnelle exception
	 */
	SiteDto getSiteDto(Long siteIdLg, ConnexionDto connexionDto)
		throws ServiceTechniqueException, ServiceFonctionnelleException;

	/**
	 * Builds the connection context used by the other methods of this interface from the given
	 * user.
	 */
	ConnexionDto getInfosUtilisateurConnecte(UtilisateurDto utilisateurDto)
		throws ServiceTechniqueException, ServiceFonctionnelleException;

}
