package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Relation discipline-fonction-établissement d'un élève.
 */
public class RelDisciplineFonctionEtablissementEleveDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

}
