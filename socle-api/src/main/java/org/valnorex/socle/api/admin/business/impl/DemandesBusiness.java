package org.valnorex.socle.api.admin.business.impl;

import java.util.List;

import org.valnorex.socle.api.admin.dao.impl.DemandesDaoImpl;
import org.valnorex.socle.core.business.Business;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

/**
 * Base des services métier des demandes, de JIRA et du journal : lectures et mises à jour par le
 * DAO des demandes, erreurs techniques remontées en ServiceTechniqueException.
 */
public abstract class DemandesBusiness extends Business {

    /**
     * Injected through the setter below. Subclasses reach it only through liste, objet and maj.
     */
    protected DemandesDaoImpl demandesDao;

    public void setDemandesDao(DemandesDaoImpl demandesDao) {
        this.demandesDao = demandesDao;
    }

    protected <T> List<T> liste(String requeteStr, Object parametre) throws ServiceTechniqueException {
        try {
            // DAO errors are rethrown as ServiceTechniqueException, keeping the message and the
            // cause.
            return demandesDao.getListe(requeteStr, parametre);
        } catch (DaoTechniqueException e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /** @return la première ligne, null si aucune */
    protected <T> T objet(String requeteStr, Object parametre) throws ServiceTechniqueException {
        List<T> liste = liste(requeteStr, parametre);
        // Only the first row is used. Any further rows are ignored.
        return liste.isEmpty() ? null : liste.get(0);
    }

    protected int maj(String requeteStr, Object parametre) throws ServiceTechniqueException {
        try {
            return demandesDao.maj(requeteStr, parametre);
        } catch (DaoTechniqueException e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }
}
