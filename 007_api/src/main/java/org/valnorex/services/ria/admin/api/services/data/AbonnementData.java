package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

/**
 * Abonnement d'un établissement à un service (flux, clé d'accès) et droits d'accès par profil.
 */
public class AbonnementData extends BaseModel {

    private static final long serialVersionUID = 1L;

    public String getCleAccesWsStr() {
        return get("cleAccesWsStr");
    }

    public void setCleAccesWsStr(String cleAccesWsStr) {
        set("cleAccesWsStr", cleAccesWsStr);
    }

    public String getUrlAbonnementStr() {
        return get("urlAbonnementStr");
    }

    public void setUrlAbonnementStr(String urlAbonnementStr) {
        set("urlAbonnementStr", urlAbonnementStr);
    }

    public String getCodeRessourceStr() {
        return get("codeRessourceStr");
    }

    public void setCodeRessourceStr(String codeRessourceStr) {
        set("codeRessourceStr", codeRessourceStr);
    }

    public String getIdEtablissementLg() {
        return get("idEtablissementLg");
    }

    public void setIdEtablissementLg(String idEtablissementLg) {
        set("idEtablissementLg", idEtablissementLg);
    }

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
