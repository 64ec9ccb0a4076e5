package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Relation matière-élève.
 */
public class RelMatiereEleveDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

}
