/*
 * Holds only the label of a discipline taught in an establishment, with no identifier of its own
 * in this class; the label is stored exactly as given and may stay null.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Discipline enseignée dans un établissement.
 */
public class DisciplineEtablissementDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private String libelleDiscipline;

    public String getLibelleDiscipline() {
        return libelleDiscipline;
    }

    public void setLibelleDiscipline(String libelleDiscipline) {
        this.libelleDiscipline = libelleDiscipline;
    }

}
