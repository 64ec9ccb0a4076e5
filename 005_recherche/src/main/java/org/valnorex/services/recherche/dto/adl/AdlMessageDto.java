/*
 * Data object for one message: a long id, a creation timestamp and a text value. The id defaults
 * to -1, the same marker AdlMessageAction uses for messageId; the date starts null and the value
 * empty.
 */
package org.valnorex.services.recherche.dto.adl;

import java.sql.Timestamp;

import org.valnorex.services.recherche.dto.reference.Dto;

public class AdlMessageDto extends Dto {

    private long idLg = -1;

    private Timestamp dateCreation = null;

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
