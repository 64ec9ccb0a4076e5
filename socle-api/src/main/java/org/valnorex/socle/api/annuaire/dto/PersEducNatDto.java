/*
 * Extends PersonneDto for education staff with four relation lists, typed by
 * RelClasseEnseignantDto and three other relation beans, plus a failed-identification counter and
 * a second password field. The lists are stored and returned by reference and are null until set,
 * so readers must check for null before iterating. No method here keeps the lists consistent with
 * each other or with the profile relations that PersonneDto queries. Whoever builds the bean fills
 * each list.
 */
package org.valnorex.socle.api.annuaire.dto;

import java.util.List;

/**
 * Personnel de l'éducation nationale (enseignant ou non enseignant).
 */
public class PersEducNatDto extends PersonneDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    /**
     * Each entry also carries the class, the subject, a list of MEFs and the head-teacher flag
     * defined by RelClasseEnseignantDto.
     */
    private List<RelClasseEnseignantDto> relClasseEnseignantDtoList;

    public List<RelClasseEnseignantDto> getRelClasseEnseignantDtoList() {
        return relClasseEnseignantDtoList;
    }

    public void setRelClasseEnseignantDtoList(List<RelClasseEnseignantDto> relClasseEnseignantDtoList) {
        this.relClasseEnseignantDtoList = relClasseEnseignantDtoList;
    }

    private List<RelDisciplineFonctionEtablissementPersEducNatDto> relDisciplineFonctionEtablissementPersEducNatDtoList;

    public List<RelDisciplineFonctionEtablissementPersEducNatDto> getRelDisciplineFonctionEtablissementPersEducNatDtoList() {
        return relDisciplineFonctionEtablissementPersEducNatDtoList;
    }

    public void setRelDisciplineFonctionEtablissementPersEducNatDtoList(List<RelDisciplineFonctionEtablissementPersEducNatDto> relDisciplineFonctionEtablissementPersEducNatDtoList) {
        this.relDisciplineFonctionEtablissementPersEducNatDtoList = relDisciplineFonctionEtablissementPersEducNatDtoList;
    }

    private List<RelMatiereEtablissementEnseignantDto> relMatiereEtablissementEnseignantDtoList;

    public List<RelMatiereEtablissementEnseignantDto> getRelMatiereEtablissementEnseignantDtoList() {
        return relMatiereEtablissementEnseignantDtoList;
    }

    public void setRelMatiereEtablissementEnseignantDtoList(List<RelMatiereEtablissementEnseignantDto> relMatiereEtablissementEnseignantDtoList) {
        this.relMatiereEtablissementEnseignantDtoList = relMatiereEtablissementEnseignantDtoList;
    }

    private List<RelMefEtablissementEnseignantDto> relMefEtablissementEnseignantDtoList;

    public List<RelMefEtablissementEnseignantDto> getRelMefEtablissementEnseignantDtoList() {
        return relMefEtablissementEnseignantDtoList;
    }

    public void setRelMefEtablissementEnseignantDtoList(List<RelMefEtablissementEnseignantDto> relMefEtablissementEnseignantDtoList) {
        this.relMefEtablissementEnseignantDtoList = relMefEtablissementEnseignantDtoList;
    }

    /**
     * A primitive int, so it starts at 0 and can never be null. Nothing in this class bounds or
     * increments it; the caller sets whatever count it tracks.
     */
    private int nombreIdentificationKO;

    public int getNombreIdentificationKO() {
        return nombreIdentificationKO;
    }

    public void setNombreIdentificationKO(int nombreIdentificationKO) {
        this.nombreIdentificationKO = nombreIdentificationKO;
    }

    /**
     * Independent of the motPasse field inherited from PersonneDto. Setting one does not touch the
     * other.
     */
    private String secondPassword;

    public String getSecondPassword() {
        return secondPassword;
    }

    public void setSecondPassword(String secondPassword) {
        this.secondPassword = secondPassword;
    }

}
