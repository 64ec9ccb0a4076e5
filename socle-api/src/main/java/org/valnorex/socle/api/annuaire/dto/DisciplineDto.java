package org.valnorex.socle.api.annuaire.dto;

/**
 * Discipline.
 */
public class DisciplineDto extends CodeLibelleDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

}
