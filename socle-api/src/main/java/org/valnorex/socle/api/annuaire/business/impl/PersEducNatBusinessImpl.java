package org.valnorex.socle.api.annuaire.business.impl;

import java.util.List;
import org.valnorex.socle.api.annuaire.business.PersEducNatBusiness;
import org.valnorex.socle.api.annuaire.dto.ClasseDto;
import org.valnorex.socle.api.annuaire.dto.DisciplineDto;
import org.valnorex.socle.api.annuaire.dto.FiliereDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.GroupeDto;
import org.valnorex.socle.api.annuaire.dto.MatiereDto;
import org.valnorex.socle.api.annuaire.dto.MefDto;
import org.valnorex.socle.api.annuaire.dto.PersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.RelDisciplineFonctionEtablissementPersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.RelGroupeEnseignantDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Personnels de l'éducation nationale (enseignants et non enseignants) de l'annuaire.
 */
public class PersEducNatBusinessImpl extends AnnuairePersonneBusiness implements PersEducNatBusiness {

    /** profil (dans rel_personne_profil) de l'administrateur local d'un établissement */
    static final String ADMIN_LOCAL = ProfilEnum.PROFIL_UTILISATEUR_ADMINISTRATEUR.getProfilStr();

    private static final ProfilEnum[] PERSONNELS = {ProfilEnum.PROFIL_ENSEIGNANT, ProfilEnum.PROFIL_PERSONNEL};

    public void ajoutPersEducNatDtoSansTransactionnel(PersEducNatDto persEducNatDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        ajout(persEducNatDto, persEducNatDto.getRelPersonneProfilDtoList() != null && !persEducNatDto.getRelPersonneProfilDtoList().isEmpty()
                ? persEducNatDto.getRelPersonneProfilDtoList().get(0).getProfilEnum() : profilParFonctions(persEducNatDto));
    }

    /**
     * @return personnel si la personne a des fonctions dont aucune d'enseignement (ENS), enseignant sinon
     */
    static ProfilEnum profilParFonctions(PersEducNatDto persEducNatDto) {
        List<RelDisciplineFonctionEtablissementPersEducNatDto> relList = persEducNatDto.getRelDisciplineFonctionEtablissementPersEducNatDtoList();
        boolean enseignant = relList == null || relList.isEmpty();
        for (int i = 0; !enseignant && i < relList.size(); i++) {
            FonctionDto fonction = relList.get(i).getFonctionDto();
            enseignant = fonction == null || "ENS".equals(fonction.getLibelleCourt());
        }
        return enseignant ? ProfilEnum.PROFIL_ENSEIGNANT : ProfilEnum.PROFIL_PERSONNEL;
    }

    public List<ClasseDto> getClasseDtoListParEnseignantIdEtablissementId(Long personneId, Long etablissementId, Boolean bln, Boolean bln2) throws ServiceFonctionnelleException, ServiceTechniqueException {
        throw new UnsupportedOperationException("getClasseDtoListParEnseignantIdEtablissementId");
    }

    /**
     * @return les personnels de direction (fonction DIR) de l'établissement
     */
    public List<PersonneDto> getDirecteur(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getPersonneList", criteres("fonctionList", java.util.Collections.singletonList("DIR"),
                "etablissementIdList", java.util.Collections.singletonList(etablissementId)));
    }

    /**
     * @return aucun directeur adjoint : le référentiel des fonctions n'a pas de fonction d'adjoint
     */
    public List<PersonneDto> getDirecteurAdjoint(Long educId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return new java.util.ArrayList<PersonneDto>();
    }

    public List<DisciplineDto> getDisciplineDtoParEtablissementParPersonne(Long personneId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("annuaire.getDisciplinePersonneList", criteres("personneId", personneId, "etablissementId", etablissementId));
    }

    public List<PersEducNatDto> getEnseignantsPrincipauxParEtablissement(Long educId, Long filiereId, Long mefId, Long classeId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        throw new UnsupportedOperationException("getEnseignantsPrincipauxParEtablissement");
    }

    public List<Long> getEtablissementIdListPourPersEducNatDto(PersEducNatDto persEducNatDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        List<Long> etablissementIdList = new java.util.ArrayList<Long>();
        for (org.valnorex.socle.api.annuaire.dto.RelPersonneProfilDto rel : avecProfils(persEducNatDto, null).getRelPersonneProfilDtoList()) {
            if (!etablissementIdList.contains(rel.getEtablissementDto().getEtablissementId())) {
                etablissementIdList.add(rel.getEtablissementDto().getEtablissementId());
            }
        }
        return etablissementIdList;
    }

    public List<FonctionDto> getFonctionDtoListParPersEducEtab(Long personneId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("annuaire.getFonctionList", criteres("personneId", personneId, "etablissementId", etablissementId));
    }

    public List<FonctionDto> getFonctionParEtablissement(Long etablissement) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("annuaire.getFonctionList", criteres("etablissementId", etablissement));
    }

    public List<FonctionDto> getFonctionParPersEduc(Long personneId, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getFonctionList", criteres("personneId", personneId));
    }

    public List<GroupeDto> getGroupeDtoListParEnseignant(Long personneId, String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException {
        throw new UnsupportedOperationException("getGroupeDtoListParEnseignant");
    }

    public List<MatiereDto> getMatieresParEnseignant(Long personneId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        throw new UnsupportedOperationException("getMatieresParEnseignant");
    }

    public List<MefDto> getMefDtoList(Long personneId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        throw new UnsupportedOperationException("getMefDtoList");
    }

    public PersEducNatDto getPersEducNatDto(Long personneId, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException {
        PersEducNatDto persEducNatDto = personne("getPersEducNatList", criteres("personneId", personneId), PERSONNELS);
        if (persEducNatDto != null) {
            persEducNatDto.setRelDisciplineFonctionEtablissementPersEducNatDtoList(getRelDisciplineFonctionEtablissementPersEducNatParPersonneId(personneId));
            // matières et MEF enseignés : pas de rattachement en base
            persEducNatDto.setRelMatiereEtablissementEnseignantDtoList(new java.util.ArrayList<org.valnorex.socle.api.annuaire.dto.RelMatiereEtablissementEnseignantDto>());
            persEducNatDto.setRelMefEtablissementEnseignantDtoList(new java.util.ArrayList<org.valnorex.socle.api.annuaire.dto.RelMefEtablissementEnseignantDto>());
        }
        return persEducNatDto;
    }

    public PersEducNatDto getPersEducNatDtoByLogin(String login, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return personne("getPersEducNatList", criteres("login", login), PERSONNELS);
    }

    public PersEducNatDto getPersEducNatDtoEtReferences(Long personneId, String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return getPersEducNatDtoParId(personneId);
    }

    public List<PersEducNatDto> getPersEducNatDtoListParEtablissementNom(Long etablissementId, String nomStr, ProfilEnum profilEnum, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return personnes("getPersEducNatList", etablissementId, nomStr, null, profilEnum);
    }

    public PersEducNatDto getPersEducNatDtoParId(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return getPersEducNatDto(personneId, null);
    }

    public List<RelDisciplineFonctionEtablissementPersEducNatDto> getRelDisciplineFonctionEtablissementPersEducNatParPersonneId(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getRelDisciplineFonctionList", personneId);
    }

    public List<RelGroupeEnseignantDto> getRelGroupeDtoListParEnseignant(Long personneId, String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException {
        throw new UnsupportedOperationException("getRelGroupeDtoListParEnseignant");
    }

    public void majGroupePersEducNatDto(PersEducNatDto persEducNatDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        List<RelDisciplineFonctionEtablissementPersEducNatDto> relList = persEducNatDto.getRelDisciplineFonctionEtablissementPersEducNatDtoList();
        boolean complet = relList != null;
        for (int i = 0; complet && i < relList.size(); i++) {
            RelDisciplineFonctionEtablissementPersEducNatDto rel = relList.get(i);
            complet = rel.getFonctionDto() != null && rel.getFonctionDto().getId() != null && rel.getEtablissementDto() != null
                    && rel.getEtablissementDto().getEtablissementId() != null;
        }
        // fonctions remplacées seulement si chacune est connue (fonction et établissement)
        if (complet) {
            maj("annuaire.deleteFonctions", persEducNatDto.getPersonneId());
            for (RelDisciplineFonctionEtablissementPersEducNatDto rel : persEducNatDto.getRelDisciplineFonctionEtablissementPersEducNatDtoList()) {
                maj("annuaire.insertFonction", criteres("personneId", persEducNatDto.getPersonneId(), "etablissementId",
                        rel.getEtablissementDto().getEtablissementId(), "fonctionId", rel.getFonctionDto().getId(),
                        "disciplineId", rel.getDisciplineDto() == null ? null : rel.getDisciplineDto().getId()));
            }
        }
    }

    public void majPersEducNatDto(PersEducNatDto pers) throws ServiceFonctionnelleException, ServiceTechniqueException {
        majPersonne(pers);
        if (pers.getSecondPassword() != null) {
            maj("annuaire.majSecondMotPasse", pers);
        }
    }

    public void majPersEducNatDtoEtReferences(PersEducNatDto pers, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException {
        majPersEducNatDto(pers);
    }

    public void majPersEducNatDtoEtReferencesSansTransactional(PersEducNatDto enseignantDto, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException {
        majPersEducNatDto(enseignantDto);
    }

    public void reactiverPersEducNatDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        suspendre(personneId, false);
    }

    public void suppAdministrateurLocal(Long personneId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        profil(personneId, etablissementId, ADMIN_LOCAL, false);
    }

    public void suppLogiquePersEducNatDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        supprimer(personneId);
    }

    public void suspendrePersEducNatDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        suspendre(personneId, true);
    }

    public List<FiliereDto> getFiliereDtoParEtablissementParClasseParPersonne(Long etablissementId, Long classeId, Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        throw new UnsupportedOperationException("getFiliereDtoParEtablissementParClasseParPersonne");
    }

    public Integer getNombrePersEducNatEtablissement(Long etablissementId, ProfilEnum profilEnum, Boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return nombre(etablissementId, bln, profilEnum);
    }

    public List<PersEducNatDto> getPersEducNatDtoListParEtablissement(Long etablissementId, ProfilEnum profilEnum) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return personnes("getPersEducNatList", etablissementId, null, null, profilEnum);
    }

    public List<PersEducNatDto> getPersEducNatDtoListParEtablissementDisciplineLibelle(String disciplineStr, Long etablissementId, ProfilEnum profilEnum) throws ServiceFonctionnelleException, ServiceTechniqueException {
        throw new UnsupportedOperationException("getPersEducNatDtoListParEtablissementDisciplineLibelle");
    }

    public List<PersEducNatDto> getPersEducNatDtoListParEtablissementNomSansRelation(Long etablissementId, String nomStr, ProfilEnum profilEnum, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return personnes("getPersEducNatList", etablissementId, nomStr, null, profilEnum);
    }

    public boolean isEnseignantClassePrincipal(Long personneId, Long classeId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        throw new UnsupportedOperationException("isEnseignantClassePrincipal");
    }

    public void ajoutAdministrateurLocal(Long personneId, Long etablissementId, Long personneIdConnecte) throws ServiceFonctionnelleException, ServiceTechniqueException {
        profil(personneId, etablissementId, ADMIN_LOCAL, true);
    }
}
