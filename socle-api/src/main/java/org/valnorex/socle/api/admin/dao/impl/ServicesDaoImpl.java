/*
 * Runs iBatis list and update statements, looking each name up in the "services." namespace first
 * and using "portail." when it is not mapped there. Any failure, including a failed lookup cast,
 * is wrapped in DaoTechniqueException.
 */
package org.valnorex.socle.api.admin.dao.impl;

import java.util.List;

import com.ibatis.sqlmap.client.SqlMapException;
import com.ibatis.sqlmap.engine.impl.ExtendedSqlMapClient;
import org.valnorex.socle.api.portail.dao.impl.PortailDaoImpl;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

/**
 * Accès aux paramètres des services de l'ENT par établissement : requêtes de l'espace "services",
 * à défaut celles du portail.
 */
@SuppressWarnings("unchecked")
public class ServicesDaoImpl extends PortailDaoImpl {

    private static final String NAMESPACE = "services.";

    @Override
    public <T> List<T> getListe(String requeteStr, Object parametre) throws DaoTechniqueException {
        try {
            // nom is called inside the try block. A ClassCastException from its cast is therefore
            // reported as DaoTechniqueException too.
            return sqlMapClient.queryForList(nom(requeteStr), parametre);
        } catch (Exception e) {
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    @Override
    public int maj(String requeteStr, Object parametre) throws DaoTechniqueException {
        try {
            return sqlMapClient.update(nom(requeteStr), parametre);
        } catch (Exception e) {
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * getMappedStatement throws SqlMapException for an unknown id, so the call acts as an
     * existence test. For example, "getServiceCategorieList" becomes
     * "services.getServiceCategorieList" if that statement is mapped, and otherwise
     * "portail.getServiceCategorieList". The cast requires sqlMapClient to be an
     * ExtendedSqlMapClient.
     */
    private String nom(String requeteStr) {
        try {
            ((ExtendedSqlMapClient) sqlMapClient).getMappedStatement(NAMESPACE + requeteStr);
            return NAMESPACE + requeteStr;
        } catch (SqlMapException e) {
            return "portail." + requeteStr;
        }
    }
}
