/*
 * Manages students in the portal database, mostly by delegating to AnnuairePersonneBusiness
 * helpers with the student profile and to the generic liste and maj statements. Lookups return an
 * EleveDto that some methods enrich. getEleveAvecReferencesDto adds the MEF and stream from the
 * first schooling row, and getEleveAvecToutesSesReferencesDto adds the class links. Updates write
 * the person first, then replace class memberships when a list is supplied. Other methods build
 * lists or maps from raw query rows, such as the map from Sconet id to person.
 */
package org.valnorex.socle.api.annuaire.business.impl;

import java.util.List;
import java.util.Map;
import java.util.Set;
import org.valnorex.socle.api.annuaire.business.EleveBusiness;
import org.valnorex.socle.api.annuaire.dao.ldap.pojo.Eleve;
import org.valnorex.socle.api.annuaire.dto.ClasseDto;
import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.api.annuaire.dto.FiliereDto;
import org.valnorex.socle.api.annuaire.dto.MefDto;
import org.valnorex.socle.api.annuaire.dto.GroupeDto;
import java.util.ArrayList;
import org.valnorex.socle.api.annuaire.dto.RelClasseEleveDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Élèves de l'annuaire, lus et mis à jour dans la base du portail.
 */
public class EleveBusinessImpl extends AnnuairePersonneBusiness implements EleveBusiness {

    public void ajoutEleveDto(EleveDto eleveDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        ajout(eleveDto, ProfilEnum.PROFIL_ELEVE);
    }

    public List<ClasseDto> getClasseDtoListParEleveIdEtablissementId(Long personneId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The statement name has no annuaire. prefix, unlike most queries here, and the type
        // criterion is fixed to CLASSE.
        return liste("getClasseList", criteres("type", "CLASSE", "personneId", personneId, "etablissementId", etablissementId));
    }

    /**
     * One query per student, results appended in input order; a class shared by two students
     * appears twice, since no deduplication is done.
     */
    public List<ClasseDto> getClasseDtoListParListEleveIDEtablissementId(List<Long> listIdEleves, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        List<ClasseDto> classeList = new ArrayList<ClasseDto>();
        for (Long eleveId : listIdEleves) {
            classeList.addAll(getClasseDtoListParEleveIdEtablissementId(eleveId, etablissementId));
        }
        return classeList;
    }

    /**
     * @return l'élève avec la classe, le MEF et la filière de sa classe (vides s'il n'a pas de classe)
     */
    public EleveDto getEleveAvecReferencesDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // When no student matches, null is returned without querying the schooling data.
        EleveDto eleveDto = getEleveDto(personneId);
        if (eleveDto != null) {
            // The establishment criterion is null when the student has no establishment DTO.
            List<Map<String, Object>> scolarite = liste("annuaire.getScolariteEleve", criteres("personneId", personneId,
                    "etablissementId", eleveDto.getEtablissementDto() == null ? null : eleveDto.getEtablissementDto().getEtablissementId()));
            // Only the first row is used; with no row an empty map is read, so every field below
            // falls to its default.
            Map<String, Object> ligne = scolarite.isEmpty() ? new java.util.HashMap<String, Object>() : scolarite.get(0);
            MefDto mefDto = new MefDto();
            // Ids come back as any Number and are widened with longValue; a missing id stays null
            // while a missing label becomes "", e.g. no schooling row gives a MefDto with null id,
            // label "" and null number.
            mefDto.setMefId(ligne.get("mefId") == null ? null : ((Number) ligne.get("mefId")).longValue());
            mefDto.setLibelle(ligne.get("mef") == null ? "" : (String) ligne.get("mef"));
            mefDto.setNumeroMef((String) ligne.get("numeroMef"));
            eleveDto.setMefDto(mefDto);
            FiliereDto filiereDto = new FiliereDto();
            // Same rule for the stream: null id and empty label when the row lacks them.
            filiereDto.setId(ligne.get("filiereId") == null ? null : ((Number) ligne.get("filiereId")).longValue());
            filiereDto.setLibelle(ligne.get("filiere") == null ? "" : (String) ligne.get("filiere"));
            eleveDto.setFiliereDto(filiereDto);
        }
        return eleveDto;
    }

    public EleveDto getEleveAvecToutesSesReferencesDto(Long id) throws ServiceFonctionnelleException, ServiceTechniqueException {
        EleveDto eleveDto = getEleveDto(id);
        if (eleveDto != null) {
            // Class links come from getRelClasseEleveList keyed by the bare id; the MEF and stream
            // DTOs are not filled here.
            eleveDto.setRelClasseEleveDtoList(this.<RelClasseEleveDto>liste("getRelClasseEleveList", id));
        }
        return eleveDto;
    }

    public EleveDto getEleveDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Looked up by id here and by login below, both through personne with the student profile.
        return personne("getEleveList", criteres("personneId", personneId), ProfilEnum.PROFIL_ELEVE);
    }

    public EleveDto getEleveDtoByLogin(String login) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return personne("getEleveList", criteres("login", login), ProfilEnum.PROFIL_ELEVE);
    }

    public List<EleveDto> getEleveDtoListParEtablissementEleveNom(Long etablissementId, String nomStr, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The boolean argument is not read.
        return personnes("getEleveList", etablissementId, nomStr, null, ProfilEnum.PROFIL_ELEVE);
    }

    public List<EleveDto> getEleveDtoListParEtablissementEleveNomSansProfils(Long etablissementId, String nomStr, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Same call as getEleveDtoListParEtablissementEleveNom; the boolean argument is not read
        // here either.
        return personnes("getEleveList", etablissementId, nomStr, null, ProfilEnum.PROFIL_ELEVE);
    }

    public List<EleveDto> getEleveDtoListParEtablissementParAafFalse(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Boolean.FALSE as the fourth argument, where the other student lists pass null.
        return personnes("getEleveList", etablissementId, null, Boolean.FALSE, ProfilEnum.PROFIL_ELEVE);
    }

    public List<EleveDto> getEleveDtoListParParent(Long personneId, String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Only the parent id is sent; codePorteur is not read and no profile criteria are added.
        return liste("annuaire.getEleveList", criteres("parentId", personneId));
    }

    public Integer getNombreElevesParEtablissement(Long etablissementId, Boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return nombre(etablissementId, bln, ProfilEnum.PROFIL_ELEVE);
    }

    public void majEleveDto(EleveDto pers) throws ServiceFonctionnelleException, ServiceTechniqueException {
        majPersonne(pers);
    }

    public void majEleveDtoEtReferences(EleveDto eleveDto, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The person is updated first; class links are touched only when the list is non-null, so
        // null leaves them as they are while an empty list deletes them all and inserts none.
        majPersonne(eleveDto);
        if (eleveDto.getRelClasseEleveDtoList() != null) {
            maj("annuaire.deleteClassesEleve", eleveDto.getPersonneId());
            for (RelClasseEleveDto rel : eleveDto.getRelClasseEleveDtoList()) {
                // Each link inserts its class id as groupeId through the generic group-person
                // statement; a link without a ClasseDto throws.
                maj("annuaire.insertGroupePersonne", criteres("groupeId", rel.getClasseDto().getClasseId(), "personneId", eleveDto.getPersonneId()));
            }
        }
    }

    public void majGroupeEleveDto(EleveDto eleveDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Only the person id is passed; the DTO's other fields are not read.
        maj("annuaire.majGroupesEleve", eleveDto.getPersonneId());
    }

    public void reactiverEleveDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Reactivation and suspension share suspendre, with false here and true in
        // suspendreEleveDto.
        suspendre(personneId, false);
    }

    public void suppLogiqueEleveDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        supprimer(personneId);
    }

    public void suspendreEleveDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        suspendre(personneId, true);
    }

    public List<ClasseDto> getClasseParEleveParEtablissement(Long personneId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Returns the same list as getClasseDtoListParEleveIdEtablissementId.
        return getClasseDtoListParEleveIdEtablissementId(personneId, etablissementId);
    }

    public Map<Long,Eleve> getListEleveParEtabIdSconet(Long etablissementId, Set<Long> listEleveScopeId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        Map<Long, Eleve> eleveMap = new java.util.HashMap<Long, Eleve>();
        // The set is copied into a list for the idSconetList criterion; a null set throws in the
        // ArrayList constructor.
        for (Map<String, Object> ligne : this.<Map<String, Object>>liste("annuaire.getEleveSconetList",
                criteres("etablissementId", etablissementId, "idSconetList", new ArrayList<Long>(listEleveScopeId)))) {
            Eleve eleve = new Eleve();
            // Only personneId is set on each Eleve; row values are read as Number and widened to
            // long.
            eleve.setPersonneId(((Number) ligne.get("personneId")).longValue());
            // Keyed by Sconet id; if two rows share one, the later row replaces the earlier.
            eleveMap.put(((Number) ligne.get("idSconet")).longValue(), eleve);
        }
        return eleveMap;
    }

    public List<GroupeDto> getGroupeDtoListParEleve(Long personneId, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Local groups come from annuaire.getGroupeLocalList, filtered by person and porteur code,
        // unlike the class queries.
        return liste("annuaire.getGroupeLocalList", criteres("personneId", personneId, "codePorteur", codePorteurStr));
    }
}
