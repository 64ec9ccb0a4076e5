package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Niveau de formation diplôme.
 */
public class NiveauFormationDiplomeDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

}
