/*
 * Records one status step of a request: the request id, the step's own id, an order, a date, a
 * manager and an assignee. Implementing BeanModelTag lets GXT wrap each instance as a bean model
 * through its getters, so property names follow the getter names. The order is a String, so any
 * sort on it compares text rather than numbers; for example "10" comes before "9".
 */
package org.valnorex.services.ria.admin.api.services.dto;

import com.extjs.gxt.ui.client.data.BeanModelTag;

import java.io.Serializable;
import java.util.Date;

/**
 * Dto de suivi des statuts d'une demande
 *
 */
public class SuiviStatutsDto implements BeanModelTag, Serializable {

    private static final long serialVersionUID = 7352455740897217301L;
    
    /**
     * No constructor fills any field, so every value stays null until its setter runs.
     */
    private String demandeId;
    
    private String id;

    private String ordre;

    private Date date;

    private String gestionnaire;

    private String assigneA;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrdre() {
        return ordre;
    }

    public void setOrdre(String ordre) {
        this.ordre = ordre;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getGestionnaire() {
        return gestionnaire;
    }

    public void setGestionnaire(String gestionnaire) {
        this.gestionnaire = gestionnaire;
    }

    public String getAssigneA() {
        return assigneA;
    }

    public void setAssigneA(String assigneA) {
        this.assigneA = assigneA;
    }

    public void setDemandeId(String demandeId) {
        this.demandeId = demandeId;
    }

    public String getDemandeId() {
        return demandeId;
    }

}
