/*
 * Handles reads and writes for national-education staff, both teachers and non-teaching personnel,
 * through inherited helpers (liste, personne, personnes, compter, maj, criteres) that run named
 * queries with criteria maps. Most reads pass straight to one query. getPersEducNatDto and
 * getPersEducNatDtoEtReferences build DTO trees by hand from raw row maps. Writes replace sets:
 * majGroupePersEducNatDto deletes all functions before reinserting them, and majClasses does the
 * same for classes, so each list passed in must be complete. At creation the profile comes from
 * the first given profile link, or failing that is inferred from the functions.
 */
package org.valnorex.socle.api.annuaire.business.impl;

import java.util.List;
import java.util.Map;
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
import org.valnorex.socle.api.annuaire.dto.RelClasseEnseignantDto;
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

    /**
     * Profiles accepted when one staff member is loaded by id or by login.
     */
    private static final ProfilEnum[] PERSONNELS = {ProfilEnum.PROFIL_ENSEIGNANT, ProfilEnum.PROFIL_PERSONNEL};

    public void ajoutPersEducNatDtoSansTransactionnel(PersEducNatDto persEducNatDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The first profile link decides the profile. With no link, profilParFonctions infers it
        // from the function links.
        ajout(persEducNatDto, persEducNatDto.getRelPersonneProfilDtoList() != null && !persEducNatDto.getRelPersonneProfilDtoList().isEmpty()
                ? persEducNatDto.getRelPersonneProfilDtoList().get(0).getProfilEnum() : profilParFonctions(persEducNatDto));
    }

    /**
     * @return personnel si la personne a des fonctions dont aucune d'enseignement (ENS), enseignant sinon
     */
    static ProfilEnum profilParFonctions(PersEducNatDto persEducNatDto) {
        List<RelDisciplineFonctionEtablissementPersEducNatDto> relList = persEducNatDto.getRelDisciplineFonctionEtablissementPersEducNatDtoList();
        // Having no function links at all counts as teacher. The loop stops at the first link
        // whose function is missing or has the short label ENS. For example, functions [DIR, ENS]
        // give teacher and [DIR, DOC] give personnel.
        boolean enseignant = relList == null || relList.isEmpty();
        for (int i = 0; !enseignant && i < relList.size(); i++) {
            FonctionDto fonction = relList.get(i).getFonctionDto();
            enseignant = fonction == null || "ENS".equals(fonction.getLibelleCourt());
        }
        return enseignant ? ProfilEnum.PROFIL_ENSEIGNANT : ProfilEnum.PROFIL_PERSONNEL;
    }

    /**
     * @param principalBln vrai : les seules classes dont l'enseignant est professeur principal (membre de la classe)
     * @return les classes de l'établissement où l'enseignant enseigne (par ses groupes d'enseignement) ou qu'il suit
     */
    public List<ClasseDto> getClasseDtoListParEnseignantIdEtablissementId(Long personneId, Long etablissementId, Boolean bln, Boolean principalBln) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Any principalBln other than Boolean.TRUE, null included, is sent as null rather than
        // false.
        return liste("annuaire.getClasseEnseignantList", criteres("personneId", personneId, "etablissementId", etablissementId,
                "principalBln", Boolean.TRUE.equals(principalBln) ? Boolean.TRUE : null));
    }

    /**
     * @return les personnels de direction (fonction DIR) de l'établissement
     */
    public List<PersonneDto> getDirecteur(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The function code and the school id are each wrapped in a one-element list for the
        // list-based criteria of getPersonneList.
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
        // Starts from the school and teacher-profile criteria, then merges in the track, MEF and
        // class ids; putAll overwrites any key with the same name.
        Map<String, Object> criteres = criteresProfils(educId, ProfilEnum.PROFIL_ENSEIGNANT);
        criteres.putAll(criteres("filiereId", filiereId, "mefId", mefId, "classeId", classeId));
        return personnes("getEnseignantPrincipalList", criteres);
    }

    public List<Long> getEtablissementIdListPourPersEducNatDto(PersEducNatDto persEducNatDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        List<Long> etablissementIdList = new java.util.ArrayList<Long>();
        // Collects the distinct school ids of the person's profile links in first-seen order, so a
        // school where the person holds several profiles appears once.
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
        return liste("annuaire.getGroupeLocalList", criteres("personneId", personneId, "codePorteur", codePorteur));
    }

    public List<MatiereDto> getMatieresParEnseignant(Long personneId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("annuaire.getMatiereEnseignantList", criteres("personneId", personneId, "etablissementId", etablissementId));
    }

    public List<MefDto> getMefDtoList(Long personneId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("annuaire.getMefGroupeList", criteres("personneId", personneId, "etablissementId", etablissementId));
    }

    public PersEducNatDto getPersEducNatDto(Long personneId, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The person is loaded only if they hold one of the PERSONNELS profiles; a null result is
        // returned unchanged and nothing else is loaded.
        PersEducNatDto persEducNatDto = personne("getPersEducNatList", criteres("personneId", personneId), PERSONNELS);
        if (persEducNatDto != null) {
            // Function links are loaded in a separate query by person id.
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

    /**
     * @return le personnel avec ses fonctions et ses classes (matière et MEF de chacun de ses groupes dans la classe)
     */
    public PersEducNatDto getPersEducNatDtoEtReferences(Long personneId, String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Starts from the plain staff record; a null result skips the class query.
        PersEducNatDto persEducNatDto = getPersEducNatDtoParId(personneId);
        if (persEducNatDto != null) {
            List<RelClasseEnseignantDto> relList = new java.util.ArrayList<RelClasseEnseignantDto>();
            // Each row becomes one class link. Its class, school, subject and MEF ids are read as
            // Number so any integer type from the query works.
            for (Map<String, Object> ligne : this.<Map<String, Object>>liste("annuaire.getRelClasseEnseignantList", personneId)) {
                RelClasseEnseignantDto rel = new RelClasseEnseignantDto();
                ClasseDto classeDto = new ClasseDto();
                classeDto.setClasseId(((Number) ligne.get("classeId")).longValue());
                classeDto.setCode((String) ligne.get("classe"));
                rel.setClasseDto(classeDto);
                // Only a Boolean TRUE marks a principal teacher; null or any other value gives
                // false.
                rel.setProfesseurPrincipal(Boolean.TRUE.equals(ligne.get("principal")));
                org.valnorex.socle.api.annuaire.dto.EtablissementDto etablissementDto = new org.valnorex.socle.api.annuaire.dto.EtablissementDto();
                etablissementDto.setEtablissementId(((Number) ligne.get("etablissementId")).longValue());
                rel.setEtablissementDto(etablissementDto);
                // Subject and MEF are optional in the row. The MEF list is set on every link,
                // holding one entry or none.
                if (ligne.get("matiereId") != null) {
                    MatiereDto matiereDto = new MatiereDto();
                    matiereDto.setId(((Number) ligne.get("matiereId")).longValue());
                    matiereDto.setLibelle((String) ligne.get("matiere"));
                    rel.setMatiereDto(matiereDto);
                }
                List<MefDto> mefList = new java.util.ArrayList<MefDto>();
                if (ligne.get("mefId") != null) {
                    MefDto mefDto = new MefDto();
                    mefDto.setMefId(((Number) ligne.get("mefId")).longValue());
                    mefDto.setLibelle((String) ligne.get("mef"));
                    mefDto.setNumeroMef((String) ligne.get("numeroMef"));
                    mefList.add(mefDto);
                }
                rel.setMefDto(mefList);
                relList.add(rel);
            }
            persEducNatDto.setRelClasseEnseignantDtoList(relList);
        }
        return persEducNatDto;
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
        List<RelGroupeEnseignantDto> relList = new java.util.ArrayList<RelGroupeEnseignantDto>();
        // Each teaching group is wrapped in a link that has only the group set.
        for (GroupeDto groupeDto : this.<GroupeDto>liste("annuaire.getGroupeEnseignementList", criteres("personneId", personneId, "codePorteur", codePorteur))) {
            RelGroupeEnseignantDto rel = new RelGroupeEnseignantDto();
            rel.setGroupeDto(groupeDto);
            relList.add(rel);
        }
        return relList;
    }

    public void majGroupePersEducNatDto(PersEducNatDto persEducNatDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        List<RelDisciplineFonctionEtablissementPersEducNatDto> relList = persEducNatDto.getRelDisciplineFonctionEtablissementPersEducNatDtoList();
        // A null list skips the update. So does any link missing its function, function id, school
        // or school id, so partial input never erases the stored functions. An empty list passes
        // the check, and its delete with no inserts clears every function.
        boolean complet = relList != null;
        for (int i = 0; complet && i < relList.size(); i++) {
            RelDisciplineFonctionEtablissementPersEducNatDto rel = relList.get(i);
            complet = rel.getFonctionDto() != null && rel.getFonctionDto().getId() != null && rel.getEtablissementDto() != null
                    && rel.getEtablissementDto().getEtablissementId() != null;
        }
        // fonctions remplacées seulement si chacune est connue (fonction et établissement)
        if (complet) {
            // Deleting before inserting makes the stored set equal the input. The discipline is
            // optional and is sent as null when absent.
            maj("annuaire.deleteFonctions", persEducNatDto.getPersonneId());
            for (RelDisciplineFonctionEtablissementPersEducNatDto rel : persEducNatDto.getRelDisciplineFonctionEtablissementPersEducNatDtoList()) {
                maj("annuaire.insertFonction", criteres("personneId", persEducNatDto.getPersonneId(), "etablissementId",
                        rel.getEtablissementDto().getEtablissementId(), "fonctionId", rel.getFonctionDto().getId(),
                        "disciplineId", rel.getDisciplineDto() == null ? null : rel.getDisciplineDto().getId()));
            }
        }
    }

    public void majPersEducNatDto(PersEducNatDto pers) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // téléphone professionnel que la fiche d'un personnel n'envoie pas : celui de l'annuaire est gardé (celle d'un
        // enseignant l'envoie, en poste interne : vide, il est effacé)
        if (pers.getTelephoneProfessionnel() == null && !pers.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT)) {
            // The stored record is read before majPersonne runs, so the kept phone is written back
            // with the other fields.
            pers.setTelephoneProfessionnel(getPersEducNatDtoParId(pers.getPersonneId()).getTelephoneProfessionnel());
        }
        majPersonne(pers);
        // The second password is written only when one is given; null leaves the stored one
        // unchanged.
        if (pers.getSecondPassword() != null) {
            maj("annuaire.majSecondMotPasse", pers);
        }
    }

    public void majPersEducNatDtoEtReferences(PersEducNatDto pers, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Updates the person first, then replaces classes; majClasses does nothing when the class
        // list is null.
        majPersEducNatDto(pers);
        majClasses(pers);
    }

    public void majPersEducNatDtoEtReferencesSansTransactional(PersEducNatDto enseignantDto, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException {
        majPersEducNatDto(enseignantDto);
        majClasses(enseignantDto);
    }

    /**
     * Remplace les classes de l'enseignant, si leur liste est donnée : professeur principal, il est membre de la classe ;
     * pour chaque matière enseignée, membre des groupes d'enseignement de la classe dans cette matière.
     */
    private void majClasses(PersEducNatDto pers) throws ServiceTechniqueException {
        // A null list keeps the current classes; an empty list deletes them all and inserts
        // nothing.
        if (pers.getRelClasseEnseignantDtoList() != null) {
            maj("annuaire.deleteClassesEnseignant", pers.getPersonneId());
            for (RelClasseEnseignantDto rel : pers.getRelClasseEnseignantDtoList()) {
                // Links without a class id are skipped. For example, a principal teacher of class
                // 7 who teaches subject 3 there is added to group 7 and to the subject-3 teaching
                // groups of class 7.
                Long classeId = rel.getClasseDto() == null ? null : rel.getClasseDto().getClasseId();
                if (classeId != null && rel.isProfesseurPrincipal()) {
                    maj("annuaire.insertGroupePersonne", criteres("groupeId", classeId, "personneId", pers.getPersonneId()));
                }
                if (classeId != null && rel.getMatiereDto() != null && rel.getMatiereDto().getId() != null) {
                    maj("annuaire.insertGroupesMatiereClasse", criteres("classeId", classeId, "disciplineId", rel.getMatiereDto().getId(),
                            "personneId", pers.getPersonneId()));
                }
            }
        }
    }

    public void reactiverPersEducNatDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Reactivation calls the suspend helper with false.
        suspendre(personneId, false);
    }

    public void suppAdministrateurLocal(Long personneId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Removes the local administrator profile for this school only.
        profil(personneId, etablissementId, ADMIN_LOCAL, false);
    }

    public void suppLogiquePersEducNatDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        supprimer(personneId);
    }

    public void suspendrePersEducNatDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        suspendre(personneId, true);
    }

    public List<FiliereDto> getFiliereDtoParEtablissementParClasseParPersonne(Long etablissementId, Long classeId, Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("annuaire.getFiliereClasseList", criteres("etablissementId", etablissementId, "classeId", classeId, "personneId", personneId));
    }

    public Integer getNombrePersEducNatEtablissement(Long etablissementId, ProfilEnum profilEnum, Boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The inherited nombre takes the school, then the flag, then the profile.
        return nombre(etablissementId, bln, profilEnum);
    }

    public List<PersEducNatDto> getPersEducNatDtoListParEtablissement(Long etablissementId, ProfilEnum profilEnum) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return personnes("getPersEducNatList", etablissementId, null, null, profilEnum);
    }

    public List<PersEducNatDto> getPersEducNatDtoListParEtablissementDisciplineLibelle(String disciplineStr, Long etablissementId, ProfilEnum profilEnum) throws ServiceFonctionnelleException, ServiceTechniqueException {
        Map<String, Object> criteres = criteresProfils(etablissementId, profilEnum);
        // Adds the discipline label to the school and profile criteria.
        criteres.put("discipline", disciplineStr);
        return personnes("getPersEducNatDisciplineList", criteres);
    }

    public List<PersEducNatDto> getPersEducNatDtoListParEtablissementNomSansRelation(Long etablissementId, String nomStr, ProfilEnum profilEnum, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return personnes("getPersEducNatList", etablissementId, nomStr, null, profilEnum);
    }

    public boolean isEnseignantClassePrincipal(Long personneId, Long classeId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // True when the count query finds at least one matching principal link.
        return compter("annuaire.countEnseignantPrincipal", criteres("personneId", personneId, "classeId", classeId, "etablissementId", etablissementId)) > 0;
    }

    public void ajoutAdministrateurLocal(Long personneId, Long etablissementId, Long personneIdConnecte) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Grants the admin profile first. The creator link is recorded only when the connected
        // user's id is known.
        profil(personneId, etablissementId, ADMIN_LOCAL, true);
        if (personneIdConnecte != null) {
            maj("annuaire.insertAdminCreateur", criteres("personneId", personneId, "etablissementId", etablissementId, "createurId", personneIdConnecte));
        }
    }
}
