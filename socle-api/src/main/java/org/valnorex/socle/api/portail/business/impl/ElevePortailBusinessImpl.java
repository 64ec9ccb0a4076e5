/*
 * Serves pupil lookups by passing named criteria to the inherited liste, objet and compter
 * helpers. Search and count share criteresRecherche restricted to the élève profile, so a result
 * list and its total use the same filter. The single-pupil fetch enriches the DTO with profiles,
 * parent links and classes.
 */
package org.valnorex.socle.api.portail.business.impl;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.ClasseDto;
import org.valnorex.socle.api.annuaire.dto.CriteresRechercheAnnuaireDto;
import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.api.annuaire.dto.MonCompteDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.ElevePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Élèves : recherche dans l'annuaire, fiche avec ses responsables, élèves d'un parent, classes.
 */
public class ElevePortailBusinessImpl extends PortailBusiness implements ElevePortailBusiness {

    public List<EleveDto> rechercheEleveDtoList(CriteresRechercheAnnuaireDto criteresDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getEleveList", criteresRecherche(criteresDto, ProfilEnum.PROFIL_ELEVE));
    }

    public Integer rechercheNombreEleve(CriteresRechercheAnnuaireDto criteresDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The long count is narrowed to int and boxed to match the Integer return type.
        return (int) compter("countPersonne", criteresRecherche(criteresDto, ProfilEnum.PROFIL_ELEVE));
    }

    public EleveDto getEleveDto(Long uid) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Reuses the list query restricted to one person and to the élève profile, then passes the
        // result through avecProfils.
        EleveDto eleveDto = avecProfils((EleveDto) objet("getEleveList", criteres("personneId", uid,
                "profilList", java.util.Arrays.asList(ProfilEnum.PROFIL_ELEVE.getProfilStr()))), null);
        // Parent links and class memberships are loaded only when a pupil was found; otherwise
        // null is returned.
        if (eleveDto != null) {
            eleveDto.setLienPersonneEleveDtoList(liste("getLienPersonneEleveList", uid));
            eleveDto.setRelClasseEleveDtoList(liste("getRelClasseEleveList", uid));
        }
        return eleveDto;
    }

    public List<EleveDto> getEleveDtoSelectionneListParParent(Long parentId, String codePorteurProjetStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Unlike getEleveDtoListParParent, this adds valideBln set to true and loads each pupil's
        // profiles.
        List<EleveDto> eleveDtoList = liste("getEleveList", criteres("parentId", parentId, "valideBln", true));
        for (EleveDto eleveDto : eleveDtoList) {
            avecProfils(eleveDto, null);
        }
        return eleveDtoList;
    }

    public void majMonCompteEleve(MonCompteDto monCompteDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        majMonCompte(monCompteDto);
    }

    public List<EleveDto> getEleveDtoListParParent(Long id, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getEleveList", criteres("parentId", id));
    }

    public List<ClasseDto> getClasseParEleve(Long personneId, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The type CLASSE restricts the groups to classes, the same filter used for an
        // establishment's classes.
        return liste("getClasseList", criteres("personneId", personneId, "type", "CLASSE"));
    }
}
