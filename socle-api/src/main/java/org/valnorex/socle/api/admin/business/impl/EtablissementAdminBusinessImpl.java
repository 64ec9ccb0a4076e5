/*
 * Checks and records which establishments the administration console knows, using the groups DAO.
 * The two checks share one private count query, which is filtered by establishment and by a
 * messagerie criterion. Any DAO technical error is rethrown as ServiceTechniqueException with the
 * same message and cause.
 */
package org.valnorex.socle.api.admin.business.impl;

import java.util.List;

import org.valnorex.socle.api.admin.business.EtablissementAdminBusiness;
import org.valnorex.socle.api.annuaire.dao.impl.GroupesDaoImpl;
import org.valnorex.socle.api.portail.dao.impl.PortailDaoImpl;
import org.valnorex.socle.core.business.Business;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

/**
 * Établissements connus de la console d'administration, ajoutés à leur première ouverture.
 */
public class EtablissementAdminBusinessImpl extends Business implements EtablissementAdminBusiness {

    /**
     * Injected through the setter; every method dereferences it, so it must be set before the
     * first call.
     */
    private GroupesDaoImpl groupesDao;

    public void setGroupesDao(GroupesDaoImpl groupesDao) {
        this.groupesDao = groupesDao;
    }

    /**
     * Builds a criteria map holding the establishment id and the messagerie flag, which is passed
     * even when it is null. The count is read from the first row: a count of 0 gives false and a
     * count of 3 gives true.
     */
    private boolean existe(Long etablissementId, Boolean messagerieBln) throws ServiceTechniqueException {
        try {
            List<Integer> nombre = groupesDao.getListe("countEtablissementAdmin",
                    PortailDaoImpl.criteres("etablissementId", etablissementId, "messagerieBln", messagerieBln));
            return nombre.get(0) > 0;
        } catch (DaoTechniqueException e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    public boolean isEtablissement(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Passes a null messagerie criterion, unlike isEtabInMessagerie, which passes TRUE.
        return existe(etablissementId, null);
    }

    public boolean isEtabInMessagerie(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return existe(etablissementId, Boolean.TRUE);
    }

    public void ajouterEtablissement(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        try {
            // Inserts the establishment id alone; no messagerie value is sent with it.
            groupesDao.maj("insertEtablissementAdmin", etablissementId, true);
        } catch (DaoTechniqueException e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }
}
