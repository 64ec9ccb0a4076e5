package org.valnorex.socle.api.admin.dao.impl;

import java.util.List;

import org.valnorex.socle.api.annuaire.dao.reference.IbatisDaoImpl;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

/**
 * Accès aux tables de la console d'administration par les requêtes "demandes.*"
 * (sqlmap/admin/demandes-sqlmap.xml) : demandes d'assistance, comptes et projets JIRA, journal.
 */
@SuppressWarnings("unchecked")
public class DemandesDaoImpl extends IbatisDaoImpl {

    /**
     * Prefixed to every statement name, e.g. requeteStr "liste" runs "demandes.liste".
     */
    private static final String NAMESPACE = "demandes.";

    /**
     * @return la liste des lignes de la requête
     */
    public <T> List<T> getListe(String requeteStr, Object parametre) throws DaoTechniqueException {
        try {
            return sqlMapClient.queryForList(NAMESPACE + requeteStr, parametre);
        } catch (Exception e) {
            // Any failure, checked or runtime, becomes a DaoTechniqueException that keeps the
            // original cause.
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Exécute une mise à jour (insert, update, delete).
     *
     * @return le nombre de lignes touchées
     */
    public int maj(String requeteStr, Object parametre) throws DaoTechniqueException {
        try {
            // Returns the row count that iBATIS reports for the statement.
            return sqlMapClient.update(NAMESPACE + requeteStr, parametre);
        } catch (Exception e) {
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }
}
