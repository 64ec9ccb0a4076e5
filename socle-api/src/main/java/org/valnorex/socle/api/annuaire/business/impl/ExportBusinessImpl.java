/*
 * Builds account export rows for one school for each profile: pupils, teachers, parents and
 * non-teaching staff. Each export method gets people of a profile through the filtering personnes
 * helper. It copies identity and account state into a row with compte or compteMotPasse, then adds
 * columns derived from groups, which groupes reads from annuaire.getGroupePersonneList. For pupils
 * and teachers the class filter applies to the person's own groups; for parents it applies to
 * their children's classes; the staff export takes no class filter. A missing alias, email,
 * password or pupil id is written as an empty string.
 */
package org.valnorex.socle.api.annuaire.business.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.valnorex.socle.api.annuaire.business.ExportBusiness;
import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.api.annuaire.dto.ExportCompteDto;
import org.valnorex.socle.api.annuaire.dto.ExportCompteMotPasseDto;
import org.valnorex.socle.api.annuaire.dto.ExportEleveDto;
import org.valnorex.socle.api.annuaire.dto.ExportEnseignantDto;
import org.valnorex.socle.api.annuaire.dto.ExportParentDto;
import org.valnorex.socle.api.annuaire.dto.ExportParentEleveDto;
import org.valnorex.socle.api.annuaire.dto.ExportPersEducDto;
import org.valnorex.socle.api.annuaire.dto.ExportScolariteDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Exports des comptes d'un établissement par profil : identité, état du compte, classes, groupes,
 * MEF, filières, fonctions, et pour les parents leurs enfants avec le code d'activation.
 */
public class ExportBusinessImpl extends AnnuairePersonneBusiness implements ExportBusiness {

    /**
     * @return les personnes du profil dans l'établissement, filtrées par état du compte (initialisé ou non),
     *         compte de l'annuaire fédérateur ou manuel, et appartenance à l'une des classes
     */
    private <T extends PersonneDto> List<T> personnes(String requeteStr, Long etablissementId, List<Long> classeList, Boolean statusBln,
            Boolean compteAffBln, ProfilEnum profil) throws ServiceTechniqueException {
        List<T> resultat = new ArrayList<T>();
        // The inherited lookup selects by school, profile and the compteAffBln flag, with null in
        // its third argument; the status and class filters are then applied here, person by
        // person.
        for (T personneDto : this.<T>personnes(requeteStr, etablissementId, null, compteAffBln, profil)) {
            // A null statusBln keeps everyone. A null or empty classeList also keeps everyone;
            // otherwise groupes must return at least one id from that list, which runs one extra
            // group query for each person.
            if ((statusBln == null || statusBln == personneDto.isCompteInitialise())
                    && (classeList == null || classeList.isEmpty() || !groupes(personneDto.getPersonneId(), etablissementId, classeList, "id").isEmpty())) {
                resultat.add(personneDto);
            }
        }
        return resultat;
    }

    /**
     * @return la colonne (titre, type, mef, filiere, id) des groupes de la personne dans l'établissement (dans classeList si donnée)
     */
    private List<String> groupes(Long personneId, Long etablissementId, List<Long> classeList, String colonne) throws ServiceTechniqueException {
        List<String> valeurs = new ArrayList<String>();
        for (Map<String, Object> ligne : this.<Map<String, Object>>liste("annuaire.getGroupePersonneList",
                criteres("personneId", personneId, "etablissementId", etablissementId))) {
            boolean classe = "CLASSE".equals(ligne.get("type"));
            // With no class list every group counts; otherwise the group's id must be in
            // classeList. The id is read as a Number, so any integer type the query returns works.
            boolean retenu = classeList == null || classeList.isEmpty() || classeList.contains(((Number) ligne.get("id")).longValue());
            // 'groupe' keeps titles of groups whose type is not CLASSE, 'classe' keeps titles of
            // CLASSE groups, and any other name reads that key of the row, such as 'mef',
            // 'filiere' or 'id'. For example, rows {type CLASSE, titre 3A} and {type GROUPE, titre
            // Latin} give [3A] for 'classe' and [Latin] for 'groupe'.
            Object valeur = "groupe".equals(colonne) ? (classe ? null : ligne.get("titre")) : "classe".equals(colonne)
                    ? (classe ? ligne.get("titre") : null) : ligne.get(colonne);
            // Null values are dropped, and duplicates are removed by their string form in
            // first-seen order. A person in two groups with the same MEF gets that MEF once.
            if (retenu && valeur != null && !valeurs.contains(valeur.toString())) {
                valeurs.add(valeur.toString());
            }
        }
        return valeurs;
    }

    /**
     * Recopie dans la ligne d'export l'identité de la personne et l'état de son compte.
     *
     * @return la ligne d'export
     */
    private static <T extends ExportCompteDto> T compte(T export, PersonneDto personneDto) {
        export.setPersonneId(personneDto.getPersonneId());
        export.setNom(personneDto.getNomUsage());
        export.setPrenom(personneDto.getPrenom());
        // alias et courriel manquants : valeurs vides (les fichiers d'export ont une colonne pour chacun)
        export.setAlias(personneDto.getAlias() == null ? "" : personneDto.getAlias());
        export.setEmail(personneDto.getEmail() == null ? "" : personneDto.getEmail());
        export.setDateNaissance(personneDto.getDateNaissance());
        export.setCompteInitialise(personneDto.isCompteInitialise());
        return export;
    }

    /**
     * Recopie dans la ligne d'export l'identité de la personne, l'état de son compte et son mot de passe (vide s'il
     * n'est pas connu).
     *
     * @return la ligne d'export
     */
    private static <T extends ExportCompteMotPasseDto> T compteMotPasse(T export, PersonneDto personneDto) {
        compte(export, personneDto);
        export.setMotPasse(personneDto.getMotPasse() == null ? "" : personneDto.getMotPasse());
        return export;
    }

    /**
     * Complète la ligne d'export avec les classes, groupes d'enseignement et filières de la personne dans l'établissement.
     *
     * @return la ligne d'export
     */
    private <T extends ExportScolariteDto> T scolarite(T export, Long etablissementId) throws ServiceTechniqueException {
        // Each of the three calls runs the group query again. They pass no class list, so a row
        // shows all of the person's classes even when the selection used classeList.
        export.setClasseList(groupes(export.getPersonneId(), etablissementId, null, "classe"));
        export.setGroupEnseignementList(groupes(export.getPersonneId(), etablissementId, null, "groupe"));
        export.setFiliereList(groupes(export.getPersonneId(), etablissementId, null, "filiere"));
        return export;
    }

    /**
     * A pupil row holds the account with password, classes, teaching groups and tracks, then MEF,
     * pupil id and sex; the group query runs four times per pupil.
     */
    public List<ExportEleveDto> exportEleveDto(Long etablissementId, List<Long> classeList, Boolean statusBln, Boolean compteAffBln)
            throws ServiceTechniqueException {
        List<ExportEleveDto> exportList = new ArrayList<ExportEleveDto>();
        for (EleveDto eleveDto : this.<EleveDto>personnes("getEleveList", etablissementId, classeList, statusBln, compteAffBln,
                ProfilEnum.PROFIL_ELEVE)) {
            ExportEleveDto export = scolarite(compteMotPasse(new ExportEleveDto(), eleveDto), etablissementId);
            if (export.getClasseList().isEmpty()) {
                // élève sans classe dans l'établissement : classe vide
                export.getClasseList().add("");
            }
            export.setMefList(groupes(eleveDto.getPersonneId(), etablissementId, null, "mef"));
            // A missing id becomes an empty string; otherwise its toString form is used.
            export.setIdSconet(eleveDto.getIdSconet() == null ? "" : eleveDto.getIdSconet().toString());
            export.setSexe(eleveDto.getSexe());
            exportList.add(export);
        }
        return exportList;
    }

    /**
     * A teacher row uses the same account and schooling steps as a pupil row, without the MEF, id
     * and sex columns and without the empty placeholder class.
     */
    public List<ExportEnseignantDto> exportEnseignantDto(Long etablissementId, List<Long> classeList, Boolean statusBln,
            Boolean compteAffBln) throws ServiceTechniqueException {
        List<ExportEnseignantDto> exportList = new ArrayList<ExportEnseignantDto>();
        for (PersonneDto personneDto : this.<PersonneDto>personnes("getPersonneList", etablissementId, classeList, statusBln, compteAffBln, ProfilEnum.PROFIL_ENSEIGNANT)) {
            exportList.add(scolarite(compteMotPasse(new ExportEnseignantDto(), personneDto), etablissementId));
        }
        return exportList;
    }

    /**
     * A parent row holds the account without password, the personal address, and one child entry
     * per link from annuaire.getEnfantList. personnes gets null for classes, so the class filter
     * is checked against each child and never against the parent.
     */
    public List<ExportParentDto> exportParentDto(Long etablissementId, List<Long> classeList, Boolean statusBln, Boolean compteAffBln,
            Date dateCodeActivationDate) throws ServiceTechniqueException {
        List<ExportParentDto> exportList = new ArrayList<ExportParentDto>();
        for (PersonneDto personneDto : this.<PersonneDto>personnes("getPersonneList", etablissementId, null, statusBln, compteAffBln, ProfilEnum.PROFIL_PARENT)) {
            ExportParentDto export = compte(new ExportParentDto(), personneDto);
            export.setAdressePersonnelle(personneDto.getAdressePersonnelle());
            export.setCodePostal(personneDto.getCodePostalPersonnelle());
            export.setVille(personneDto.getVillePersonnelle());
            List<ExportParentEleveDto> eleveList = new ArrayList<ExportParentEleveDto>();
            for (Map<String, Object> lien : this.<Map<String, Object>>liste("annuaire.getEnfantList", personneDto.getPersonneId())) {
                Long eleveId = ((Number) lien.get("id")).longValue();
                // When classeList is given, classes holds only the child's class titles that are
                // in it, so a child in none of the listed classes gets an empty list and is
                // skipped.
                List<String> classes = groupes(eleveId, etablissementId, classeList, "classe");
                if (classeList == null || classeList.isEmpty() || !classes.isEmpty()) {
                    ExportParentEleveDto eleve = new ExportParentEleveDto();
                    eleve.setPersonneId(eleveId);
                    eleve.setNom((String) lien.get("nom"));
                    eleve.setPrenom((String) lien.get("prenom"));
                    eleve.setCodeActivation((String) lien.get("code"));
                    eleve.setClasse(classes);
                    List<String> relation = new ArrayList<String>();
                    // The link's single relation value is wrapped in a one-element list.
                    relation.add((String) lien.get("relation"));
                    eleve.setRelation(relation);
                    eleveList.add(eleve);
                }
            }
            export.setEleveList(eleveList);
            // With a class filter, a parent is left out when no child matched it. Without one,
            // every parent is kept, even one with no children. For example, with classeList [12]
            // and a parent whose only child is in class 15, eleveList is empty and the parent is
            // dropped.
            if (!eleveList.isEmpty() || classeList == null || classeList.isEmpty()) {
                exportList.add(export);
            }
        }
        return exportList;
    }

    public List<ExportPersEducDto> exportPersEducDto(Long etablissementId, Boolean statusBln, Boolean compteAffBln)
            throws ServiceTechniqueException {
        List<ExportPersEducDto> exportList = new ArrayList<ExportPersEducDto>();
        // A non-teaching staff row holds the account with password plus the long label of each
        // function held in this school, in query order.
        for (PersonneDto personneDto : this.<PersonneDto>personnes("getPersonneList", etablissementId, null, statusBln, compteAffBln, ProfilEnum.PROFIL_PERSONNEL)) {
            ExportPersEducDto export = compteMotPasse(new ExportPersEducDto(), personneDto);
            List<String> fonctionList = new ArrayList<String>();
            for (FonctionDto fonctionDto : this.<FonctionDto>liste("annuaire.getFonctionList",
                    criteres("personneId", personneDto.getPersonneId(), "etablissementId", etablissementId))) {
                fonctionList.add(fonctionDto.getLibelleLong());
            }
            export.setFonctionList(fonctionList);
            exportList.add(export);
        }
        return exportList;
    }
}
