/*
 * Carries one follow-up observation on a request, with its author, creation date and message, in a
 * GXT BaseModel property map.
 */
package org.valnorex.services.ria.admin.api.services.dto;

import com.extjs.gxt.ui.client.data.BaseModel;
import java.util.Date;

/**
 * Observation de suivi d'une demande : auteur, date et message.
 */
public class SuiviObservationsDto extends BaseModel {

    private static final long serialVersionUID = 1L;

    /**
     * The request id is a String here, unlike the Long ids of the data models.
     */
    public String getDemandeId() {
        return get("demandeId");
    }

    public void setDemandeId(String demandeId) {
        set("demandeId", demandeId);
    }

    public String getAuteur() {
        return get("auteur");
    }

    public void setAuteur(String auteur) {
        set("auteur", auteur);
    }

    /**
     * Returns the Date stored under "creation", or null if it was never set.
     */
    public Date getCreation() {
        return get("creation");
    }

    public void setCreation(Date creation) {
        set("creation", creation);
    }

    public String getMessage() {
        return get("message");
    }

    public void setMessage(String message) {
        set("message", message);
    }
}
