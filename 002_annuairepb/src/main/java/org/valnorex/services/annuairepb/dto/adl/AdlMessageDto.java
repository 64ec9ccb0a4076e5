/*
 * Carries one ADL message: an identifier, a creation timestamp and a string value, each held as a
 * plain field.
 */
package org.valnorex.services.annuairepb.dto.adl;

import java.sql.Timestamp;

import org.valnorex.services.annuairepb.dto.reference.Dto;

/**
 * Data transfert object des messages ADL.
 *
 */
public class AdlMessageDto extends Dto {

    /**
     * Starts at -1 until setIdLg assigns a real identifier.
     */
    private long idLg = -1;

    /**
     * Stays null until a creation time is set.
     */
    private Timestamp dateCreation = null;

    /**
     * Starts as an empty string, so the getter returns non-null unless null is set explicitly.
     */
    private String valeurStr = "";

    public long getIdLg() {
        return idLg;
    }

    public void setIdLg(long idLg) {
        this.idLg = idLg;
    }

    public Timestamp getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(Timestamp dateCreation) {
        this.dateCreation = dateCreation;
    }

    public String getValeurStr() {
        return valeurStr;
    }

    public void setValeurStr(String valeurStr) {
        this.valeurStr = valeurStr;
    }
}
