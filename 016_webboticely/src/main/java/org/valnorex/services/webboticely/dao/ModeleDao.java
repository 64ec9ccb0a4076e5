package org.valnorex.services.webboticely.dao;

import java.util.List;

import org.valnorex.services.webboticely.dao.filtre.ModeleFiltre;
import org.valnorex.services.webboticely.dao.pojo.Modele;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

/**
 * Data access for page models.
 */
public interface ModeleDao {

    /**
     * Retourne la liste des modeles correspondant au filtre
     *
     * @param modeleFiltre parametre de filtre
     * @return une liste de modeles
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public List<Modele> getModeleList(ModeleFiltre modeleFiltre)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Retourne la modele de contenu de page associe.
     *
     * @param modeleIdLg id de la modele
     * @return le modele de page associe
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public Modele getModele(Long modeleIdLg)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Cree un modele.
     *
     * @param modele le modele de contenu de page
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public void creerModele(Modele modele)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Modifie un modele de page
     *
     * @param modele le modele
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public void modifierModele(Modele modele)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Supprime une modele de page.
     *
     * @param modeleIdLg identifiant unique
     * @throws DaoTechniqueException
     * @throws DaoFonctionnelleException
     */
    public void supprimerModele(Long modeleIdLg)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Stores the user's profile text on models the user created.
     */
    public void denormaliserAuteurContributionCreateur(Long utilisateurIdLg, String tousLesProfils)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Stores the user's profile text on models the user last modified.
     */
    public void denormaliserAuteurContributionModificateur(Long utilisateurIdLg, String tousLesProfils)
        throws DaoTechniqueException, DaoFonctionnelleException;
}
