package org.valnorex.socle.api.annuaire.dto;

/**
 * Personne en relation avec un élève (parent).
 */
public class PersRelationDto extends PersonneDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

}
