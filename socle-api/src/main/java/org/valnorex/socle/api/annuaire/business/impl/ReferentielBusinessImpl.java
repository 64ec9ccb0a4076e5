/*
 * Reads academies and communes through a GroupesDaoImpl injected by setter, and turns each DAO
 * technical failure into a ServiceTechniqueException. The private liste helper builds the criteria
 * map with PortailDaoImpl.criteres from alternating keys and values, then runs a named query. The
 * public methods only choose the query and its key.
 */
package org.valnorex.socle.api.annuaire.business.impl;

import java.util.List;

import org.valnorex.socle.api.annuaire.business.ReferentielBusiness;
import org.valnorex.socle.api.annuaire.dao.impl.GroupesDaoImpl;
import org.valnorex.socle.api.annuaire.dto.AcademieDto;
import org.valnorex.socle.api.annuaire.dto.CommuneDto;
import org.valnorex.socle.api.portail.dao.impl.PortailDaoImpl;
import org.valnorex.socle.core.business.Business;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

/**
 * Référentiels de l'annuaire : académies et communes.
 */
public class ReferentielBusinessImpl extends Business implements ReferentielBusiness {

    /**
     * Must be set through setGroupesDao before any lookup, since liste dereferences it.
     */
    private GroupesDaoImpl groupesDao;

    public void setGroupesDao(GroupesDaoImpl groupesDao) {
        this.groupesDao = groupesDao;
    }

    private <T> List<T> liste(String requeteStr, Object... clesValeurs) throws ServiceTechniqueException {
        try {
            return groupesDao.getListe(requeteStr, PortailDaoImpl.criteres(clesValeurs));
        } catch (DaoTechniqueException e) {
            // Keeps the DAO message and the cause, so the service exception carries the original
            // failure.
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /** @return les académies où le porteur a au moins un établissement */
    public List<AcademieDto> getAcademieActivated(String codePorteurConnecte)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getAcademieList", "codePorteur", codePorteurConnecte);
    }

    public AcademieDto getAcademieCompletParId(Long id) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // A null id skips the query; a null or empty result gives null, otherwise the first row is
        // returned, e.g. id 4 with one match returns that academy.
        List<AcademieDto> liste = id == null ? null : this.<AcademieDto>liste("getAcademieList", "id", id);
        return liste == null || liste.isEmpty() ? null : liste.get(0);
    }

    public CommuneDto getCommuneCompletParId(Long id) throws ServiceFonctionnelleException, ServiceTechniqueException {
        List<CommuneDto> liste = id == null ? null : this.<CommuneDto>liste("getCommuneList", "id", id);
        return liste == null || liste.isEmpty() ? null : liste.get(0);
    }
}
