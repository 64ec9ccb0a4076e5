package org.valnorex.socle.api.annuaire.dto;

/**
 * Ligne d'export d'un enseignant.
 */
public class ExportEnseignantDto extends ExportScolariteDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

}
