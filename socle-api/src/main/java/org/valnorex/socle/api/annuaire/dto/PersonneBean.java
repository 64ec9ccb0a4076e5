/*
 * Pairs a found PersonneDto with the display strings built for it: a title and lists of class,
 * discipline, function and profile labels. The string lists are only labels and nothing links them
 * back to the person's relation beans. They do not change when personneDto changes and must be
 * rebuilt by the code that filled them. All fields are null until set and are returned by
 * reference.
 */
package org.valnorex.socle.api.annuaire.dto;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Personne trouvée par une recherche, avec ses libellés à afficher.
 */
public class PersonneBean extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private List<String> classesStrList;

    public List<String> getClassesStrList() {
        return classesStrList;
    }

    public void setClassesStrList(List<String> classesStrList) {
        this.classesStrList = classesStrList;
    }

    private List<String> disciplinesStrList;

    public List<String> getDisciplinesStrList() {
        return disciplinesStrList;
    }

    public void setDisciplinesStrList(List<String> disciplinesStrList) {
        this.disciplinesStrList = disciplinesStrList;
    }

    private List<String> fonctionsStrList;

    public List<String> getFonctionsStrList() {
        return fonctionsStrList;
    }

    public void setFonctionsStrList(List<String> fonctionsStrList) {
        this.fonctionsStrList = fonctionsStrList;
    }

    private PersonneDto personneDto;

    public PersonneDto getPersonneDto() {
        return personneDto;
    }

    public void setPersonneDto(PersonneDto personneDto) {
        this.personneDto = personneDto;
    }

    private List<String> profilsStrList;

    public List<String> getProfilsStrList() {
        return profilsStrList;
    }

    public void setProfilsStrList(List<String> profilsStrList) {
        this.profilsStrList = profilsStrList;
    }

    /**
     * A single display title, separate from PersonneDto's own titre field. The two are not kept in
     * sync.
     */
    private String titreStr;

    public String getTitreStr() {
        return titreStr;
    }

    public void setTitreStr(String titreStr) {
        this.titreStr = titreStr;
    }

}
