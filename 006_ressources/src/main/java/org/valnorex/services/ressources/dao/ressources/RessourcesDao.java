/*
 * Declares reads, inserts, updates and deletes for Ressource records, keyed by resource,
 * establishment, type or validator id. Every method throws DaoTechniqueException and
 * DaoFonctionnelleException.
 */
package org.valnorex.services.ressources.dao.ressources;

import java.util.List;

import org.valnorex.services.ressources.dao.pojo.ressources.Ressource;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

public interface RessourcesDao {

    Ressource getRessourceById(Long ressourceId) throws DaoTechniqueException,
            DaoFonctionnelleException;

    List<Ressource> getRessourcesListByEtablissement(Long etablissementID)
            throws DaoTechniqueException, DaoFonctionnelleException;

    List<Ressource> getRessourcesListByType(Long typeId)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Takes no argument and returns a boxed Long; insertRessource has no separate id parameter, so
     * a value from here can reach it only through the Ressource passed in.
     */
    Long getNextVal() throws DaoTechniqueException, DaoFonctionnelleException;

    void insertRessource(Ressource ressource) throws DaoTechniqueException,
            DaoFonctionnelleException;

    List<Ressource> getRessourceByDernierValidateurId(Long validateurId)
            throws DaoTechniqueException, DaoFonctionnelleException;

    void deleteRessourceById(Long ressourceId) throws DaoTechniqueException,
            DaoFonctionnelleException;

    void deleteRessourceByTypeId(Long typeId) throws DaoTechniqueException,
            DaoFonctionnelleException;

    /**
     * Unlike the other list reads, it takes no filter argument.
     */
    List<Ressource> getRessourcesList() throws DaoTechniqueException,
            DaoFonctionnelleException;

    void updateRessource(Ressource r) throws DaoTechniqueException,
            DaoFonctionnelleException;
}
