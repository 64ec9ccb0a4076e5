/*
 * Holds one MEF entry as a serializable bean: an identifier, a label and a number kept as a String
 * rather than a numeric type, so leading zeros or non-digit characters survive exactly as given.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Module élémentaire de formation (MEF).
 */
public class MefDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private String libelle;

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    private Long mefId;

    public Long getMefId() {
        return mefId;
    }

    public void setMefId(Long mefId) {
        this.mefId = mefId;
    }

    private String numeroMef;

    public String getNumeroMef() {
        return numeroMef;
    }

    public void setNumeroMef(String numeroMef) {
        this.numeroMef = numeroMef;
    }

}
