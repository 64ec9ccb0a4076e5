/*
 * Holds a subscription as a GXT BaseModel, each value stored in the property map under its own
 * property name. It inherits the per-profile access flags from AccesParProfilData.
 * VieScolaireService returns it from getAbonnementParEtablissementParCode.
 */
package org.valnorex.services.ria.admin.api.services.data;

/**
 * Abonnement d'un établissement à un service (flux, clé d'accès) et droits d'accès par profil.
 */
public class AbonnementData extends AccesParProfilData {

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

    /**
     * The identifier is typed String here, unlike the Long establishment identifiers of the other
     * data classes.
     */
    public String getIdEtablissementLg() {
        return get("idEtablissementLg");
    }

    public void setIdEtablissementLg(String idEtablissementLg) {
        set("idEtablissementLg", idEtablissementLg);
    }
}
