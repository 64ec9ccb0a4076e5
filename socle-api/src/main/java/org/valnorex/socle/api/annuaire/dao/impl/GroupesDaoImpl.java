package org.valnorex.socle.api.annuaire.dao.impl;

import java.util.List;

import org.valnorex.socle.api.annuaire.dao.reference.IbatisDaoImpl;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

/**
 * Accès aux tables des partenariats et des référentiels par les requêtes "groupes.*"
 * (sqlmap/annuaire/groupes-sqlmap.xml).
 */
@SuppressWarnings("unchecked")
public class GroupesDaoImpl extends IbatisDaoImpl {

    /**
     * Every statement id is prefixed with "groupes.", so callers pass only the short name. For
     * example, "liste" runs "groupes.liste" in the sqlmap.
     */
    private static final String NAMESPACE = "groupes.";

    /**
     * @return la liste des lignes de la requête
     */
    public <T> List<T> getListe(String requeteStr, Object parametre) throws DaoTechniqueException {
        try {
            return sqlMapClient.queryForList(NAMESPACE + requeteStr, parametre);
        } catch (Exception e) {
            // Any failure from the map client, checked or not, comes out as DaoTechniqueException
            // with the cause kept. The message may be null.
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Exécute une création (insert) ou une mise à jour (update, delete).
     */
    public void maj(String requeteStr, Object parametre, boolean creationBln) throws DaoTechniqueException {
        try {
            if (creationBln) {
                // A true creationBln means insert. False goes to update, which serves for both
                // updates and deletes.
                sqlMapClient.insert(NAMESPACE + requeteStr, parametre);
            } else {
                sqlMapClient.update(NAMESPACE + requeteStr, parametre);
            }
        } catch (Exception e) {
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }
}
