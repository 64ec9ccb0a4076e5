/*
 * Reads teachers and other staff through the shared helpers of PortailBusiness, which name a
 * portail query, pass it a criteria map and turn DAO errors into ServiceTechniqueException. Search
 * and count build their criteria with the same criteresRecherche call for the teacher and staff
 * profiles, so a count describes the list the search returns.
 */
package org.valnorex.socle.api.portail.business.impl;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.CriteresRechercheAnnuaireDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.MonCompteDto;
import org.valnorex.socle.api.annuaire.dto.PersEducNatDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.PersEducNatPortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Personnels de l'éducation nationale (enseignants et non enseignants).
 */
public class PersEducNatPortailBusinessImpl extends PortailBusiness implements PersEducNatPortailBusiness {

    public List<PersEducNatDto> recherchePersEducNatDtoList(CriteresRechercheAnnuaireDto criteresDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getPersEducNatList", criteresRecherche(criteresDto, ProfilEnum.PROFIL_ENSEIGNANT, ProfilEnum.PROFIL_PERSONNEL));
    }

    public Integer rechercheNombrePersEducNat(CriteresRechercheAnnuaireDto criteresDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The count comes back as a long and is narrowed to int before boxing.
        return (int) compter("countPersonne", criteresRecherche(criteresDto, ProfilEnum.PROFIL_ENSEIGNANT, ProfilEnum.PROFIL_PERSONNEL));
    }

    public PersEducNatDto getPersEducNatDto(Long personneId, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The lookup also admits the local administrator profile, beyond the two search profiles,
        // and avecProfils then fills the person's profiles and first establishment; a person not
        // found stays null through avecProfils.
        PersEducNatDto persEducNatDto = avecProfils((PersEducNatDto) objet("getPersEducNatList", criteres("personneId", personneId,
                "profilList", java.util.Arrays.asList(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr(), ProfilEnum.PROFIL_PERSONNEL.getProfilStr(),
                ProfilEnum.PROFIL_UTILISATEUR_ADMINISTRATEUR.getProfilStr()))), null);
        // Discipline and function links are loaded only once the person is found, so an unknown id
        // costs a single query and returns null.
        if (persEducNatDto != null) {
            persEducNatDto.setRelDisciplineFonctionEtablissementPersEducNatDtoList(liste("getRelDisciplineFonctionList", personneId));
        }
        return persEducNatDto;
    }

    public List<FonctionDto> getFonctionDtoListParPersEducEtab(Long persEducId, Long etablissementId)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getFonctionList", criteres("personneId", persEducId, "etablissementId", etablissementId));
    }

    public void majMonComptePersEduc(MonCompteDto monCompteDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        majMonCompte(monCompteDto);
    }
}
