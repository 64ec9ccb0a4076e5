/*
 * Holds only a group code as a nullable String, with no label or identifier kept in this class.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Groupe d'une personne.
 */
public class GroupeDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
