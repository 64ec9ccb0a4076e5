/*
 * Maps resource types through statements in the typeRessources namespace. It offers lookups by
 * establishment, by profile, by id and by person id, plus insert, update, delete and a key fetch.
 * The profile lookup is the one method that reshapes its input: it turns ProfilEnum values into
 * strings and binds them with the establishment id in a map. Each method logs entry at debug level
 * and rethrows any exception, with its message and cause, as DaoTechniqueException.
 */
package org.valnorex.services.ressources.dao.impl.ressources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.services.ressources.dao.pojo.ressources.TypeRessources;
import org.valnorex.services.ressources.dao.reference.IbatisDaoImpl;
import org.valnorex.services.ressources.dao.ressources.TypesRessourcesDao;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

public class TypesRessourcesDaoImpl extends IbatisDaoImpl implements TypesRessourcesDao {

    private static final Logger LOGGER = Logger
            .getLogger(TypesRessourcesDaoImpl.class);

    @Override
    public List<TypeRessources> getTypesRessourcesListByEtablissement(Long etablissementId) throws DaoTechniqueException, DaoFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode getTypesRessourcesListByEtablissement");
        try {
            // Assigning to a typed local adds no check, because list elements are not verified at
            // runtime.
            List<TypeRessources> listTypeRessource = sqlMapClient.queryForList("typeRessources.getTypesRessourcesListByEtablissement", etablissementId);
            return listTypeRessource;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Lists the types visible to any of the given profiles in an establishment. For example, two
     * profiles become two strings, in the same order, under the key profilsList.
     */
    @Override
    public List<TypeRessources> getTypesRessourcesListByProfil(Long etablissementId, List<ProfilEnum> profilsList) throws DaoTechniqueException, DaoFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode getTypesRessourcesListByProfil");
        try {
            // The statement receives profile strings, not enums. A null list or a null element
            // throws NullPointerException in this loop, which the catch wraps as
            // DaoTechniqueException; an empty list is passed on as an empty list.
            List<String> profilsStrList = new ArrayList<String>();
            for (ProfilEnum profilEnum : profilsList) {
                profilsStrList.add(profilEnum.getProfilStr());
            }

            // The keys etablissementId and profilsList must match the names the mapped statement
            // reads.
            Map<String, Object> params = new HashMap<>();
            params.put("etablissementId", etablissementId);
            params.put("profilsList", profilsStrList);

            List<TypeRessources> listTypeRessource = sqlMapClient.queryForList("typeRessources.getTypesRessourcesListByProfil", params);
            return listTypeRessource;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Casts the single result to TypeRessources. When no row matches, queryForObject returns null
     * and the cast passes it on, so callers must check for null.
     */
    @Override
    public TypeRessources getTypeRessourcesById(Long typeRessourceId) throws DaoTechniqueException, DaoFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode getTypeRessourcesById");
        try {
            return (TypeRessources) sqlMapClient.queryForObject("typeRessources.getTypeRessourcesById", typeRessourceId);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Inserts from the object and ignores the value insert returns, so any generated key reaches
     * the caller only if the statement sets it on the object.
     */
    @Override
    public void insertTypeRessources(TypeRessources typeRessource) throws DaoTechniqueException, DaoFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode insertTypeRessources");
        try {
            sqlMapClient.insert("typeRessources.insertTypeRessource", typeRessource);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Updates from the object; the mapped statement decides which fields change and which key
     * selects the row.
     */
    @Override
    public void updateTypeRessources(TypeRessources typeRessource) throws DaoTechniqueException, DaoFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode updateTypeRessources");
        try {
            sqlMapClient.update("typeRessources.updateTypeRessource", typeRessource);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Sends only the type id. The rights, validator and resource rows that refer to a type have
     * their own delete-by-type methods in DroitsDaoImpl and RessourcesDaoImpl, and this method
     * does not call them.
     */
    @Override
    public void deleteTypeRessources(Long typeRessourceId) throws DaoTechniqueException, DaoFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode deleteTypeRessources");
        try {
            sqlMapClient.delete("typeRessources.deleteTypeRessources", typeRessourceId);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Runs the parameterless clefSequenceTypeRessource statement and casts its result to Long. Any
     * other result type fails the cast and is wrapped as DaoTechniqueException.
     */
    @Override
    public Long getNextVal() throws DaoTechniqueException, DaoFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
        try {
            return (Long) sqlMapClient.queryForObject("typeRessources.clefSequenceTypeRessource");
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Lists the types tied to a person id. Only the id is passed, so the statement holds the
     * matching rule.
     */
    @Override
    public List<TypeRessources> getTypeRessourcesByDernierValidateurId(Long personneId) throws DaoTechniqueException, DaoFonctionnelleException {

        LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
        try {
            return sqlMapClient.queryForList("typeRessources.getTypeRessourcesByDernierValidateurId", personneId);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }
}
