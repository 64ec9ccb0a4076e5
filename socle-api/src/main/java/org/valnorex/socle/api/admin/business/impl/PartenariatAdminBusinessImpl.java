/*
 * Manages partenariats between two establishments through the groups DAO, and rethrows each DAO
 * technical error as ServiceTechniqueException. All reads go through one criteria query
 * (establishment, other establishment, state), whose null criteria are passed as they are. Adding
 * a partenariat uses that query to refuse a second request for the same pair before the insert.
 * Both deletions go through one private helper, either by establishment or by partenariat id.
 */
package org.valnorex.socle.api.admin.business.impl;

import java.util.List;

import org.valnorex.socle.api.admin.business.PartenariatAdminBusiness;
import org.valnorex.socle.api.admin.dto.PartenariatDto;
import org.valnorex.socle.api.annuaire.dao.impl.GroupesDaoImpl;
import org.valnorex.socle.api.portail.dao.impl.PortailDaoImpl;
import org.valnorex.socle.core.business.Business;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

/**
 * Partenariats entre établissements : demande (état 0), acceptation (1), refus (2), suppression.
 */
public class PartenariatAdminBusinessImpl extends Business implements PartenariatAdminBusiness {

    /**
     * Injected through the setter; it must be set before any method is called.
     */
    private GroupesDaoImpl groupesDao;

    public void setGroupesDao(GroupesDaoImpl groupesDao) {
        this.groupesDao = groupesDao;
    }

    /**
     * @param typePartenariat état cherché (null : tous)
     */
    public List<PartenariatDto> getListesPartenariats(Long etabId, Long typePartenariat)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Same query as the pair lookup, with no other establishment given.
        return getListesPartenariatsEntreDeuxEtab(etabId, null, typePartenariat);
    }

    /**
     * Une seule demande par couple d'établissements, d'un établissement vers un autre ; aucune d'un établissement
     * vers lui-même.
     */
    public void ajouterPartenariat(PartenariatDto partenariatDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Both establishment ids are required; a missing one raises the functional error
        // PARTENARIAT_INVALIDE.
        if (partenariatDto.getDemandeurEtabId() == null || partenariatDto.getCibleEtabId() == null) {
            throw new ServiceFonctionnelleException("PARTENARIAT_INVALIDE", "Partenariat entre deux établissements attendu");
        }
        // Compares the Long values with equals. The same establishment on both sides returns
        // silently, with no error and no insert.
        if (partenariatDto.getDemandeurEtabId().equals(partenariatDto.getCibleEtabId())) {
            return;
        }
        // The state is passed as null, so a partenariat in any state blocks the request. For
        // example, if establishments 12 and 40 already have one, PARTENARIAT_EXISTANT is thrown.
        if (!getListesPartenariatsEntreDeuxEtab(partenariatDto.getDemandeurEtabId(), partenariatDto.getCibleEtabId(), null).isEmpty()) {
            throw new ServiceFonctionnelleException("PARTENARIAT_EXISTANT", "Partenariat déjà demandé entre ces établissements");
        }
        try {
            groupesDao.maj("insertPartenariat", partenariatDto, true);
        } catch (DaoTechniqueException e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    public List<PartenariatDto> getListesPartenariatsEntreDeuxEtab(Long etablissementId, Long cibleEtabId, Long typePartenariat)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        try {
            // All three criteria go into the map even when they are null.
            return groupesDao.getListe("getPartenariatList", PortailDaoImpl.criteres("etablissementId", etablissementId,
                    "autreEtabId", cibleEtabId, "etat", typePartenariat));
        } catch (DaoTechniqueException e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    public void supprimerTousLesPartenariatsParEtablissement(Long etablissementId)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // A null id does nothing, so the delete is never sent with both criteria null.
        if (etablissementId != null) {
            supprimer(etablissementId, null);
        }
    }

    public void modifierPartenariat(PartenariatDto partenariatDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        try {
            groupesDao.maj("updatePartenariat", partenariatDto, false);
        } catch (DaoTechniqueException e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    public void supprimerPartenariat(List<PartenariatDto> partenariatDtoList) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Entries without an id are skipped, and each remaining entry gives its own delete. An
        // empty list sends nothing.
        for (PartenariatDto partenariatDto : partenariatDtoList) {
            if (partenariatDto.getPartenariatId() != null) {
                supprimer(null, partenariatDto.getPartenariatId());
            }
        }
    }

    /**
     * Callers set exactly one of the two criteria and leave the other null.
     */
    private void supprimer(Long etablissementId, Long partenariatId) throws ServiceTechniqueException {
        try {
            groupesDao.maj("deletePartenariat", PortailDaoImpl.criteres("etablissementId", etablissementId, "partenariatId", partenariatId), false);
        } catch (DaoTechniqueException e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }
}
