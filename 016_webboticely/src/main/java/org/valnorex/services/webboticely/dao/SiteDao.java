package org.valnorex.services.webboticely.dao;

import java.util.List;

import org.valnorex.services.webboticely.dao.filtre.SiteFiltre;
import org.valnorex.services.webboticely.dao.pojo.Site;
import org.valnorex.services.webboticely.dto.ConnexionDto;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

/**
 * Data access for sites.
 */
public interface SiteDao {

    /**
     * Retourne la liste des sites.
     *
     * @param connexionDto     connexion/
     * @param siteFiltre       Le filtre utilise pour selectionner les sites
     * @param utilisateurIdLg id de l'utilisateur
     * @return les sites
     */
    public List<Site> getSiteList(ConnexionDto connexionDto,
                                  SiteFiltre siteFiltre, Long utilisateurIdLg)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Retourne un site.
     *
     * @param siteIdLg id du site
     * @return un site
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public Site getSite(Long siteIdLg)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Retourne tous les sites
     * (y compris ceux pour lesquels l'utilisateur
     * n'a pas les droits d'acces.
     *
     * @return une liste de sites
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public List<Site> getTousSiteList()
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Cree un site.
     *
     * @param site le site
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public void creerSite(Site site)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Modifie un site
     *
     * @param site le site
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public void modifierSite(Site site)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Supprime un site.
     *
     * @param siteIdLg identifiant unique
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public void supprimerSite(Long siteIdLg)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Remplacer le createur du site par le nouvel utilisateur
     * @param ancienCreateurIdLg ancien createur
     * @param nouveauCreateurIdLg nouveau createur
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public void remplacerCreateurSite(Long ancienCreateurIdLg, Long nouveauCreateurIdLg)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Only the modifier variant exists for sites; the creator is handled by remplacerCreateurSite.
     */
    public void denormaliserAuteurContributionModificateur(Long utilisateurIdLg, String tousLesProfils)
            throws DaoTechniqueException, DaoFonctionnelleException;
}
