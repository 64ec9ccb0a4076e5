/*
 * Abstract base for data classes that grant access to a service per profile, so instances are
 * always of a subclass such as AbonnementData or AccesGestionnaireData. The five flags live in the
 * GXT property map under their own names.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

/**
 * Droits d'accès à un service par profil : élève, enseignant, parent, personnel et autre.
 */
public abstract class AccesParProfilData extends BaseModel {

    private static final long serialVersionUID = 1L;

    /**
     * Each of the five access getters returns true only when the stored value is Boolean.TRUE. A
     * missing key or a null gives false, so a newly created object denies access to every profile.
     */
    public boolean isEleveAccesBln() {
        return Boolean.TRUE.equals(get("eleveAccesBln"));
    }

    public void setEleveAccesBln(Boolean eleveAccesBln) {
        set("eleveAccesBln", eleveAccesBln);
    }

    public boolean isEnseignantAccesBln() {
        return Boolean.TRUE.equals(get("enseignantAccesBln"));
    }

    public void setEnseignantAccesBln(Boolean enseignantAccesBln) {
        set("enseignantAccesBln", enseignantAccesBln);
    }

    public boolean isParentAccesBln() {
        return Boolean.TRUE.equals(get("parentAccesBln"));
    }

    public void setParentAccesBln(Boolean parentAccesBln) {
        set("parentAccesBln", parentAccesBln);
    }

    public boolean isPersonnelAccesBln() {
        return Boolean.TRUE.equals(get("personnelAccesBln"));
    }

    public void setPersonnelAccesBln(Boolean personnelAccesBln) {
        set("personnelAccesBln", personnelAccesBln);
    }

    public boolean isAutreAccesBln() {
        return Boolean.TRUE.equals(get("autreAccesBln"));
    }

    public void setAutreAccesBln(Boolean autreAccesBln) {
        set("autreAccesBln", autreAccesBln);
    }
}
