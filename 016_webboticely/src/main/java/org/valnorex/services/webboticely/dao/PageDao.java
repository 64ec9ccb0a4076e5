package org.valnorex.services.webboticely.dao;

import java.util.List;

import org.valnorex.services.webboticely.dao.filtre.PageFiltre;
import org.valnorex.services.webboticely.dao.pojo.Page;
import org.valnorex.services.webboticely.dto.ConnexionDto;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

/**
 * Data access for site pages.
 */
public interface PageDao {

    /**
     * Retourne la liste des pages.
     *
     * @param connexionDto Le connexionDto
     * @param pageFiltre Le filtre utilise pour selectionner les pages
     * @return les pages
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public List<Page> getPageList(ConnexionDto connexionDto, PageFiltre pageFiltre)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Retourne une page.
     *
     * @param pageIdLg id de la page
     * @return une page
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public Page getPage(Long pageIdLg)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Retourne une page.
     *
     * @param pageIdLg id de la page
     * @return une page
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public Page getPageComplet(Long pageIdLg)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Retourne l'ordre max pour deplacement
     * @return l'ordre max pour rangement page
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public Long getOrdreMax(Page page)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Cree une page.
     *
     * @param page la page
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public void creerPage(Page page)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Modifie une page
     *
     * @param page la page
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public void modifierPage(Page page)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Supprime une page.
     *
     * @param pageIdLg identifiant unique
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public void supprimerPage(Long pageIdLg)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Supprime les pages liees au site
     *
     * @param siteIdLg identifiant unique du site
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public void supprimerPageParSiteId(Long siteIdLg)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Stores the user's profile text on pages the user created.
     */
    public void denormaliserAuteurContributionCreateur(Long utilisateurIdLg, String tousLesProfils)
        throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Stores the user's profile text on pages the user last modified.
     */
    public void denormaliserAuteurContributionModificateur(Long utilisateurIdLg, String tousLesProfils)
        throws DaoTechniqueException, DaoFonctionnelleException;
}
