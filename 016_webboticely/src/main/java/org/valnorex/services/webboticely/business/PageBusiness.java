package org.valnorex.services.webboticely.business;

import java.util.List;

import org.valnorex.services.webboticely.dao.filtre.PageFiltre;
import org.valnorex.services.webboticely.dto.ConnexionDto;
import org.valnorex.services.webboticely.dto.PageDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 *
 * Méthodes métier liées aux page
 */

public interface PageBusiness {

    /**
     * Obtient la liste de page correspondant au critere de recherche
     *
     * @param connexionDto Dto de connexion
     * @param pageFiltre Filtre de recherche
     * @return la liste de page correspondant au critere de recherche
     * @throws ServiceTechniqueException the service technique exception
     * @throws ServiceFonctionnelleException the service fonctionnelle exception
     */
	public List<PageDto> getPageDtoList(ConnexionDto connexionDto, PageFiltre pageFiltre)
			throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Obtient une page
     *
     * @param pageIdLg identifiant de la page
     * @return le dto de page
     * @throws ServiceTechniqueException the service technique exception
     * @throws ServiceFonctionnelleException the service fonctionnelle exception
     */
    public PageDto getPageDto(Long pageIdLg)
			throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Obtient une page avec ses zones et contenus
     *
     * @param pageIdLg id de la page
     * @return le dto de page
     * @throws ServiceTechniqueException the service technique exception
     * @throws ServiceFonctionnelleException the service fonctionnelle exception
     */
    public PageDto getPageCompletDto(Long pageIdLg)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Crée une page
     *
     * @param pageDto dto de la page à creer
     *
     * @throws ServiceTechniqueException the service technique exception
     * @throws ServiceFonctionnelleException the service fonctionnelle exception
     */
	public void creerPageDto(PageDto pageDto)
			throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Met à jour une page
     *
     * @param pageDto dto de la page à mettre à jour
     *
     * @throws ServiceTechniqueException the service technique exception
     * @throws ServiceFonctionnelleException the service fonctionnelle exception
     */
	public void modifierPageDto(PageDto pageDto)
			throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Supprime une page
     *
     * @param pageIdLg identifiant de la page à supprimer
     *
     * @throws ServiceTechniqueException the service technique exception
     * @throws ServiceFonctionnelleException the service fonctionnelle exception
     */
    public void supprimerPage(Long pageIdLg)
			throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Met à jour les exemplaires de PersonneDto liés à la page d'identifiant <code>pageIdLg</code>
     *
     * @param pageIdLg identifiant de la page à mettre à jour
     *
     * @throws ServiceTechniqueException the service technique exception
     * @throws ServiceFonctionnelleException the service fonctionnelle exception
     */
    public void denormaliserAuteurContributionPage(Long pageIdLg)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    /**
     * Tells whether the person with this identifier is referenced by at least one page.
     */
    public boolean isPersonnePresente(Long personneId)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;
}
