package org.valnorex.socle.api.annuaire.dto;

/**
 * Relation MEF-établissement-enseignant.
 */
public class RelMefEtablissementEnseignantDto extends RelEtablissementPersEducNatDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

}
