package org.valnorex.services.webftp.dto.adl;

import java.sql.Timestamp;

import org.valnorex.socle.core.dto.Dto;

/**
 * DTO d'un message : identifiant, date de création et texte, sous les noms de l'objet persistant
 * AdlMessage que l'adaptateur recopie.
 */
public class AdlMessageDto extends Dto {

    private static final long serialVersionUID = 1L;

    /** -1 tant que le message n'est pas enregistré */
    private long messageID = -1;

    /**
     * Null until set, as in AdlMessage.
     */
    private Timestamp dateCreat = null;

    /**
     * Uses the same defaults as AdlMessage, so an unset DTO and an unset pojo hold the same
     * values.
     */
    private String messageValue = "";

    public long getMessageID() {
        return messageID;
    }

    public void setMessageID(long messageID) {
        this.messageID = messageID;
    }

    public Timestamp getDateCreat() {
        return dateCreat;
    }

    public void setDateCreat(Timestamp dateCreat) {
        this.dateCreat = dateCreat;
    }

    public String getMessageValue() {
        return messageValue;
    }

    public void setMessageValue(String messageValue) {
        this.messageValue = messageValue;
    }

}
