/*
 * Answers establishment, commune, académie, class and discipline lookups by passing named criteria
 * to the inherited liste and objet helpers. Several methods send the porteur code only when the
 * establishment id list is null, so a given list takes over the scope when present. Single lookups
 * return null at once for a null id, without running a query.
 */
package org.valnorex.socle.api.portail.business.impl;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.AcademieDto;
import org.valnorex.socle.api.annuaire.dto.CategorieDisciplineDto;
import org.valnorex.socle.api.annuaire.dto.ClasseDto;
import org.valnorex.socle.api.annuaire.dto.CommuneDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.portail.business.EtablissementPortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Établissements du portail, leurs communes, académies, classes et disciplines.
 */
public class EtablissementPortailBusinessImpl extends PortailBusiness implements EtablissementPortailBusiness {

    public EtablissementDto getEtablissementDto(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // A null id returns null without a query; otherwise the list query for that one id is read
        // through objet.
        return etablissementId == null ? null : (EtablissementDto) objet("getEtablissementList", criteres("etablissementId", etablissementId));
    }

    /**
     * Établissements de l'académie et/ou de la commune, parmi ceux donnés (tous ceux du porteur si la liste est null) ;
     * la commune 0 (« Toutes ») ne filtre pas.
     */
    public List<EtablissementDto> getEtablissementDtoListByAcademieCommune(Long academieId, Long communeId, List<Long> etablissementIdList,
            String codePorteurProjetStr) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // A null or zero commune is sent as null: communeId 0 sends null, while 12 sends 12.
        // porteurSeul carries the porteur code only when no id list is given, while codePorteur is
        // always sent.
        return liste("getEtablissementList", criteres("academieId", academieId,
                "communeId", communeId == null || communeId.longValue() == 0 ? null : communeId,
                "etablissementIdList", etablissementIdList, "porteurSeul", etablissementIdList == null ? codePorteurProjetStr : null,
                "codePorteur", codePorteurProjetStr));
    }

    public List<CommuneDto> getCommunesEtablissementDtoListByAcademie(Long academieId, List<Long> etablissementIdList,
            String codePorteurProjetStr) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The porteur code is sent only when the id list is null.
        return liste("getCommuneList", criteres("academieId", academieId, "etablissementIdList", etablissementIdList,
                "codePorteur", etablissementIdList == null ? codePorteurProjetStr : null));
    }

    public List<ClasseDto> getClasseListByEtablissement(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Only groups of type CLASSE are returned.
        return liste("getClasseList", criteres("etablissementId", etablissementId, "type", "CLASSE"));
    }

    public List<CategorieDisciplineDto> getDisciplineDtoList(Long etablissementId)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getDisciplineList", etablissementId);
    }

    public List<AcademieDto> getAcademieDtoListByEtabList(List<Long> etablissementIdList, String codePorteurProjetStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Follows the same null-list rule for the porteur code as the commune lookup.
        return liste("getAcademieList", criteres("etablissementIdList", etablissementIdList,
                "codePorteur", etablissementIdList == null ? codePorteurProjetStr : null));
    }

    public List<AcademieDto> getAcademieByCommuneId(Long communeId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getAcademieList", criteres("communeId", communeId));
    }

    public CommuneDto getCommuneDtoParId(Long communeId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return communeId == null ? null : (CommuneDto) objet("getCommuneList", criteres("communeId", communeId));
    }

    public List<Long> getIdsCiteScolaireById(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Runs the same cité scolaire query that the rights service uses to expand a user's
        // establishments.
        return liste("getIdsCiteScolaire", etablissementId);
    }
}
