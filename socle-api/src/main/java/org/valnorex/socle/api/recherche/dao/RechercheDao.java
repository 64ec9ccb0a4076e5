/*
 * Reads the content index by running the mapped statement recherche.getContenuList with the given
 * parameter map through the inherited sqlMapClient.
 */
package org.valnorex.socle.api.recherche.dao;

import java.util.List;
import java.util.Map;

import org.valnorex.socle.api.recherche.dto.recherche.ResultatRechercheDto;
import org.valnorex.socle.core.dao.IbatisDao;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

/**
 * Lecture de l'index des contenus (table indexe_contenu).
 */
public class RechercheDao extends IbatisDao {

    /**
     * @param parametres termeList, tousTermesBln, typeContenuStr, groupeIdList, auteurNomStr,
     *                   auteurPrenomStr, max
     */
    @SuppressWarnings("unchecked")
    public List<ResultatRechercheDto> getContenuList(Map<String, Object> parametres) throws DaoTechniqueException {
        try {
            return sqlMapClient.queryForList("recherche.getContenuList", parametres);
        } catch (Exception e) {
            // Any exception from the query, checked or not, is rethrown as a DaoTechniqueException
            // with its message and cause.
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }
}
