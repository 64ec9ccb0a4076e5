/*
 * Carries one staff member's discipline and function within a school. The school and staff member
 * come from the inherited RelEtablissementPersEducNatDto fields, and this class adds the
 * discipline and function references. Each stays null until its setter is called.
 */
package org.valnorex.socle.api.annuaire.dto;

/**
 * Relation discipline-fonction-établissement d'un personnel.
 */
public class RelDisciplineFonctionEtablissementPersEducNatDto extends RelEtablissementPersEducNatDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private DisciplineDto disciplineDto;

    public DisciplineDto getDisciplineDto() {
        return disciplineDto;
    }

    public void setDisciplineDto(DisciplineDto disciplineDto) {
        this.disciplineDto = disciplineDto;
    }

    private FonctionDto fonctionDto;

    public FonctionDto getFonctionDto() {
        return fonctionDto;
    }

    public void setFonctionDto(FonctionDto fonctionDto) {
        this.fonctionDto = fonctionDto;
    }

}
