/*
 * Maps resource records to and from the database through statements in the ressources namespace,
 * using the sqlMapClient inherited from IbatisDaoImpl. Reads return one Ressource, a filtered list
 * or the whole list; writes insert, update or delete by id or by type. Every call logs a debug
 * entry line and converts any exception, including a failed cast of the result, into
 * DaoTechniqueException with the same message and cause. No state is kept between calls beyond the
 * static logger.
 */
package org.valnorex.services.ressources.dao.impl.ressources;

import java.util.List;

import org.valnorex.services.ressources.dao.pojo.ressources.Ressource;
import org.valnorex.services.ressources.dao.reference.IbatisDaoImpl;
import org.valnorex.services.ressources.dao.ressources.RessourcesDao;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

public class RessourcesDaoImpl extends IbatisDaoImpl implements RessourcesDao {

    private static final Logger LOGGER = Logger
            .getLogger(RessourcesDaoImpl.class);

    /**
     * Casts the single result to Ressource. When no row matches, iBatis returns null and the cast
     * lets it through, so callers must check for null.
     */
    @Override
    public Ressource getRessourceById(Long ressourceId) throws DaoTechniqueException, DaoFonctionnelleException {
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode getRessourceById");
            return (Ressource) sqlMapClient.queryForObject("ressources.getRessource", ressourceId);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Returns the resources of one establishment. The element type is not checked at runtime, so a
     * result map producing other objects fails only where a caller reads them.
     */
    @Override
    public List<Ressource> getRessourcesListByEtablissement(Long etablissementId) throws DaoTechniqueException, DaoFonctionnelleException {
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode getRessourcesListByEtablissement");
            return sqlMapClient.queryForList("ressources.getRessourcesListByEtablissement", etablissementId);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Same as the establishment lookup, but filtered on a resource type id.
     */
    @Override
    public List<Ressource> getRessourcesListByType(Long ressourceTypeId) throws DaoTechniqueException, DaoFonctionnelleException {
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode getRessourcesListByType");
            return sqlMapClient.queryForList("ressources.getRessourcesListByType", ressourceTypeId);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Passes the whole object as the parameter and ignores the value insert returns. A generated
     * key reaches the caller only if the mapped statement writes it back into the object.
     */
    @Override
    public void insertRessource(Ressource ressource) throws DaoTechniqueException, DaoFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode insertRessource");
        try {
            sqlMapClient.insert("ressources.insertRessource", ressource);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Deletes one resource and ignores the row count, so an unknown id completes without error.
     */
    @Override
    public void deleteRessourceById(Long ressourceId) throws DaoTechniqueException, DaoFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode deleteRessourceById");
        try {
            sqlMapClient.delete("ressources.deleteRessource", ressourceId);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Deletes every resource of the given type in one statement.
     */
    @Override
    public void deleteRessourceByTypeId(Long typeRessourceId) throws DaoTechniqueException, DaoFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode deleteRessourceByTypeId");
        try {
            sqlMapClient.delete("ressources.deleteRessourceByTypeId", typeRessourceId);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Returns every resource with no filter, so the result grows with the table.
     */
    @Override
    public List<Ressource> getRessourcesList() throws DaoTechniqueException, DaoFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode getRessourcesList");
        try {
            return sqlMapClient.queryForList("ressources.getRessourcesList");
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Runs the parameterless clefSequenceRessource statement and casts its single result to Long.
     * A value of another numeric type, such as Integer or BigDecimal, fails the cast and is
     * wrapped as DaoTechniqueException.
     */
    @Override
    public Long getNextVal() throws DaoTechniqueException, DaoFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
        try {
            return (Long) sqlMapClient.queryForObject("ressources.clefSequenceRessource");
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Updates from the whole object; the mapped statement decides which fields are written and
     * which key selects the row.
     */
    @Override
    public void updateRessource(Ressource ressource) throws DaoTechniqueException, DaoFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode updateRessource");
        try {
            sqlMapClient.update("ressources.updateRessource", ressource);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Lists the resources tied to a person id. Only the id is passed, so the matching rule lives
     * in the statement.
     */
    @Override
    public List<Ressource> getRessourceByDernierValidateurId(
            Long personneId) throws DaoTechniqueException,
            DaoFonctionnelleException {

        LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
        try {
            return sqlMapClient.queryForList(
                    "ressources.getRessourceByDernierValidateurId", personneId);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

}
