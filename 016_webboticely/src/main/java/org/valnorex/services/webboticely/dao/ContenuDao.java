package org.valnorex.services.webboticely.dao;

import java.util.List;

import org.valnorex.services.webboticely.dao.filtre.ContenuFiltre;
import org.valnorex.services.webboticely.dao.pojo.Contenu;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

/**
 * Data access for page contents.
 */
public interface ContenuDao {

    /**
     * Retourne la liste des contenus correspondant au filtre
     *
     * @param contenuFiltre parametre de filtre
     * @return une liste de contenus du site
     */
    public List<Contenu> getContenuList(ContenuFiltre contenuFiltre)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Retourne un contenu.
     *
     * @param contenuIdLg identifiant unique
     * @return un contenu
     */
    Contenu getContenu(Long contenuIdLg)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Retourne le contenu associe.
     *
     * @param contenuFiltre param
     * @return le contenu associe
     */
    Contenu getContenuParOrdreDto(ContenuFiltre contenuFiltre)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * retourne l'ordre max des contenus c'est a dire le plus grand entier affecte a l'ordre
     *
     * @param contenu param
     * @return l'ordre le plus grand des contenus
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public Long getOrdreMax(Contenu contenu)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Cree un contenu.
     *
     * @param contenu le contenu
     */
    void creerContenu(Contenu contenu)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Modifie un contenu
     *
     * @param contenu le contenu
     */
    void modifierContenu(Contenu contenu)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Supprime un contenu.
     *
     * @param contenuIdLg identifiant unique
     */
    void supprimerContenu(Long contenuIdLg)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Supprime les contenus lies au site
     *
     * @param siteIdLg identifiant unique du site
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    void supprimerContenuParSiteId(Long siteIdLg)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Supprime les contenus lies a la page
     *
     * @param pageIdLg identifiant unique de la page
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    void supprimerContenuParPageId(Long pageIdLg)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Writes the given profile text on contents created by the user.
     */
    public void denormaliserAuteurContributionCreateur(Long utilisateurIdLg, String tousLesProfils)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Writes the given profile text on contents last modified by the user.
     */
    public void denormaliserAuteurContributionModificateur(Long utilisateurIdLg, String tousLesProfils)
            throws DaoTechniqueException, DaoFonctionnelleException;

}
