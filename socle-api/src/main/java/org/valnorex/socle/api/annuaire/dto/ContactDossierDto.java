/*
 * Contact folder made of an identifier and a label; both fields are null until set.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Dossier de contacts.
 */
public class ContactDossierDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private Long dossierId;

    public Long getDossierId() {
        return dossierId;
    }

    public void setDossierId(Long dossierId) {
        this.dossierId = dossierId;
    }

    /**
     * The label uses the Str suffix, the same as the String fields of ContactFicheDto.
     */
    private String libelleStr;

    public String getLibelleStr() {
        return libelleStr;
    }

    public void setLibelleStr(String libelleStr) {
        this.libelleStr = libelleStr;
    }

}
