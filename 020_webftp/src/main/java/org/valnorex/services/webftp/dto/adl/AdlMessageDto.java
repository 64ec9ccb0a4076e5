package org.valnorex.services.webftp.dto.adl;

import java.sql.Timestamp;

import org.valnorex.socle.core.dto.Dto;

/**
 * DTO d'un message : identifiant, date de création et texte.
 */
public class AdlMessageDto extends Dto {

    private static final long serialVersionUID = 1L;

    /** -1 tant que le message n'est pas enregistré */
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
