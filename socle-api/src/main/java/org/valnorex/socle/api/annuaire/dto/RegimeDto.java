package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Régime d'un élève.
 */
public class RegimeDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

}
