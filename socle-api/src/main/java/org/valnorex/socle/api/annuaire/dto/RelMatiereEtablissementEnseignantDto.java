package org.valnorex.socle.api.annuaire.dto;

/**
 * Relation matière-établissement-enseignant.
 */
public class RelMatiereEtablissementEnseignantDto extends RelEtablissementPersEducNatDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

}
