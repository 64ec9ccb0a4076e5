/*
 * Describes a service with an int id, a label, a second int id, a type and an active flag, all
 * held in plain fields with matching accessors. Because the ids are primitive ints, an unset id
 * reads as 0 rather than null.
 */
package org.valnorex.services.ria.admin.api.services.dto;

import java.io.Serializable;

public class ServiceDto implements Serializable {

    private static final long serialVersionUID = -5411548413853340097L;

    private int idInt;

    private String libelleStr;

    private int idEtrangerInt;

    private String typeStr;

    private boolean actif;

    /**
     * Leaves both ids at 0, both strings null and actif false.
     */
    public ServiceDto() {

    }

    /**
     * Fills only the id, the label and the second id. typeStr stays null and actif stays false
     * until their setters run.
     */
    public ServiceDto(int idInt, String libelleStr, int idEtrangerInt) {
        this.libelleStr = libelleStr;
        this.idInt = idInt;
        this.idEtrangerInt = idEtrangerInt;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public int getIdEtrangerInt() {
        return idEtrangerInt;
    }

    public void setIdEtrangerInt(int idEtrangerInt) {
        this.idEtrangerInt = idEtrangerInt;
    }

    public int getIdInt() {
        return idInt;
    }

    public void setIdInt(int idInt) {
        this.idInt = idInt;
    }

    public String getLibelleStr() {
        return libelleStr;
    }

    public void setLibelleStr(String libelleStr) {
        this.libelleStr = libelleStr;
    }


    public boolean isActif() {
        return actif;
    }

    public void setActif(boolean actif) {
        this.actif = actif;
    }
}
