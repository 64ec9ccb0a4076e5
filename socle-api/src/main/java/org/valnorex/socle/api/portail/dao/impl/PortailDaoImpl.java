package org.valnorex.socle.api.portail.dao.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.socle.api.admin.dto.AccesGestionServiceDto;
import org.valnorex.socle.api.admin.dto.InfoReservationMaterielDto;
import org.valnorex.socle.api.admin.dto.ServiceAutreDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.core.dao.IbatisDao;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

/**
 * Lectures du portail (requêtes "portail.*") : personnes, établissements, services et leur paramétrage.
 */
@SuppressWarnings("unchecked")
public class PortailDaoImpl extends IbatisDao {

    private Object objet(String requeteStr, Object parametre) throws DaoTechniqueException {
        try {
            return sqlMapClient.queryForObject(requeteStr, parametre);
        } catch (Exception e) {
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    private List<?> liste(String requeteStr, Object parametre) throws DaoTechniqueException {
        try {
            return sqlMapClient.queryForList(requeteStr, parametre);
        } catch (Exception e) {
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    public PersonneDto getPersonne(Long personneId) throws DaoTechniqueException {
        return (PersonneDto) objet("portail.getPersonne", personneId);
    }

    /** @return lignes etablissementId, nomCourant, profil de la personne */
    public List<Map<String, Object>> getProfilList(Long personneId) throws DaoTechniqueException {
        return (List<Map<String, Object>>) liste("portail.getProfilList", personneId);
    }

    public EtablissementDto getEtablissement(Long etablissementId) throws DaoTechniqueException {
        return (EtablissementDto) objet("portail.getEtablissement", etablissementId);
    }

    public List<Long> getIdsCiteScolaire(Long etablissementId) throws DaoTechniqueException {
        return (List<Long>) liste("portail.getIdsCiteScolaire", etablissementId);
    }

    public List<EtablissementDto> getEtablissementListParPersonne(Long personneId, boolean administrateurBln, String codePorteurStr)
            throws DaoTechniqueException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("personneId", personneId);
        params.put("administrateurBln", administrateurBln);
        params.put("codePorteurStr", codePorteurStr);
        return (List<EtablissementDto>) liste("portail.getEtablissementListParPersonne", params);
    }

    public AccesGestionServiceDto getAccesGestionService(Long etablissementId, Long serviceId) throws DaoTechniqueException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("etablissementId", etablissementId);
        params.put("serviceId", serviceId);
        return (AccesGestionServiceDto) objet("portail.getAccesGestionService", params);
    }

    public List<ServiceAutreDto> getServiceActifList(Long etablissementId) throws DaoTechniqueException {
        return (List<ServiceAutreDto>) liste("portail.getServiceActifList", etablissementId);
    }

    public boolean isGestionnaire(Long personneId, List<Long> etablissementIdList, String appliStr) throws DaoTechniqueException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("personneId", personneId);
        params.put("etablissementIdList", etablissementIdList);
        params.put("appliStr", appliStr);
        return ((Integer) objet("portail.countGestionnaire", params)) > 0;
    }

    public InfoReservationMaterielDto getInfoReservationMateriel(Long etablissementId) throws DaoTechniqueException {
        return (InfoReservationMaterielDto) objet("portail.getInfoReservationMateriel", etablissementId);
    }
}
