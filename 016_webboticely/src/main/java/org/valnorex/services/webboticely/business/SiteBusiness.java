package org.valnorex.services.webboticely.business;

import java.util.List;

import org.valnorex.services.webboticely.dao.filtre.SiteFiltre;
import org.valnorex.services.webboticely.dto.ConnexionDto;
import org.valnorex.services.webboticely.dto.SiteDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Accès métier à l'entité {@link SiteDto}
 */

public interface SiteBusiness {

    /**
     * Obtient la liste de site correspondant au critere de recherche
     *
     * @param siteFiltre filtre de recherche
     * @return la liste de site correspondant au critere de recherche
     * @throws ServiceTechniqueException the service technique exception
     * @throws ServiceFonctionnelleException the service fonctionnelle exception
     */
    public List<SiteDto> getSiteDtoList(ConnexionDto connexionDto, SiteFiltre siteFiltre, Long nombreLimite)
		throws ServiceTechniqueException,
		ServiceFonctionnelleException;


    /**
     * Looks up a site by identifier alone, with no connection context, so no publication or
     * audience filtering is implied here, unlike BoticelyBusiness.getSiteDto.
     */
    public SiteDto getSiteDto(Long siteIdLg)
		throws ServiceTechniqueException,
		ServiceFonctionnelleException;

    /**
	 * Cherche la liste de tous les sites.
	 *
	 * @return the tous site dto list
	 * @throws ServiceTechniqueException the service technique exception
	 * @throws ServiceFonctionnelleException the service fonctionnelle exception
	 */
	public List<SiteDto> getTousSiteDtoList()
		throws ServiceTechniqueException,
		ServiceFonctionnelleException;

    /**
     * Cree un site dans BoticelyBD, connecte si necessaire a son planete + createur + extensions (page accueil)
     *
     * @param siteDto DTO de site à creer
     * @param codePublicationPortail Code planete auquel se connecte le site
     * @param publicationPortailTypeCode Code du type de connexion du site au planete
     * @throws ServiceTechniqueException the service technique exception
     * @throws ServiceFonctionnelleException the service fonctionnelle exception
     */
    public void creerSiteDto(SiteDto siteDto, ConnexionDto connexionDto, String codePublicationPortail,
                             String publicationPortailTypeCode)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    /**
     * Met à jour un site
     *
     * @param siteDto DTO du site à mettre à jour
     * @throws ServiceTechniqueException the service technique exception
     * @throws ServiceFonctionnelleException the service fonctionnelle exception
     */
    public void modifierSiteDto(SiteDto siteDto)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

	/**
	 * Supprime un site, connecte si necessaire a son planete + createur + extensions (page accueil)
	 *
	 * @param siteIdLg
	 * @throws ServiceTechniqueException
	 * @throws ServiceFonctionnelleException
	 */
	public void supprimerSite(Long siteIdLg, String codePublicationPortail, String publicationPortailTypeCode)
		throws ServiceTechniqueException,
			ServiceFonctionnelleException;

    /**
     * Met à jour les gestionnaires du site <code>siteIdLg</code>
     *
     * @param siteIdLg l'identifiant du site
     * @throws ServiceTechniqueException the service technique exception
     * @throws ServiceFonctionnelleException the service fonctionnelle exception
     */
    public void denormaliserAuteurSite(Long siteIdLg)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    /**
     * Met à jour les sites mis à jour par <code>ancienPersonneIdLg</code>
     *
     * @param ancienPersonneIdLg l'id de l'exemplaire de la personne dont il s'agit de changer
     *                           le <code>personneId</code>
     * @param nouvelPersonneIdLg  le nouvel id de l'exemplaire de personne
     * @throws ServiceTechniqueException the service technique exception
     * @throws ServiceFonctionnelleException the service fonctionnelle exception
     */
    public void remplacerCreateurSite(Long ancienPersonneIdLg,
                                      Long nouvelPersonneIdLg)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

	/**
	 * Traiter transfert droits gestion.
	 *
	 * @param utilisateurIdAncienLg the utilisateur id ancien lg
	 * @param utilisateurIdNouveauLg the utilisateur id nouveau lg
	 * @throws ServiceTechniqueException the service technique exception
	 * @throws ServiceFonctionnelleException the service fonctionnelle exception
	 */
	public void traiterTransfertDroitsGestion(Long utilisateurIdAncienLg, Long utilisateurIdNouveauLg)
		throws ServiceTechniqueException, ServiceFonctionnelleException;


}
