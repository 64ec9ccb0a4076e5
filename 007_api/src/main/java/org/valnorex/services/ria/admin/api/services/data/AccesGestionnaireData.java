/*
 * Carries one service's settings for one establishment as a GXT BaseModel: identifiers, a default
 * creator, a visible-feed count, a list of function labels, and per-profile flags for management,
 * export and validation. The access flags come from AccesParProfilData. Every accessor reads or
 * writes the model's property map under a key equal to the property name. A key typo in a getter
 * therefore returns null instead of failing at compile time.
 */
package org.valnorex.services.ria.admin.api.services.data;

import java.util.List;

/**
 * Paramétrage d'un service pour un établissement : accès, gestion, export et validation par profil.
 */
public class AccesGestionnaireData extends AccesParProfilData {

    private static final long serialVersionUID = 1L;

    /**
     * The row identifier is a String, whereas the establishment and service identifiers below are
     * Longs.
     */
    public String getId() {
        return get("id");
    }

    public void setId(String id) {
        set("id", id);
    }

    public Long getEtablissementId() {
        return get("etablissementId");
    }

    public void setEtablissementId(Long etablissementId) {
        set("etablissementId", etablissementId);
    }

    public Long getServiceId() {
        return get("serviceId");
    }

    public void setServiceId(Long serviceId) {
        set("serviceId", serviceId);
    }

    /**
     * A Long identifier, null when no default creator has been set.
     */
    public Long getCreateurParDefautId() {
        return get("createurParDefautId");
    }

    public void setCreateurParDefautId(Long createurParDefautId) {
        set("createurParDefautId", createurParDefautId);
    }

    /**
     * Returns the boxed Integer as stored, so it is null until set; unboxing it to int without a
     * check throws NullPointerException.
     */
    public Integer getNbFluxVisible() {
        return get("nbFluxVisible");
    }

    public void setNbFluxVisible(Integer nbFluxVisible) {
        set("nbFluxVisible", nbFluxVisible);
    }

    /**
     * Returns null when no list has been set.
     */
    public List<String> getFonctionLibelleList() {
        return get("fonctionLibelleList");
    }

    public void setFonctionLibelleList(List<String> fonctionLibelleList) {
        set("fonctionLibelleList", fonctionLibelleList);
    }

    /**
     * Like every flag getter here, this one compares with Boolean.TRUE, so an unset key or a
     * stored null reads as false. Since the setter accepts null, setEleveGestionBln(null) followed
     * by isEleveGestionBln() returns false.
     */
    public boolean isEleveGestionBln() {
        return Boolean.TRUE.equals(get("eleveGestionBln"));
    }

    public void setEleveGestionBln(Boolean eleveGestionBln) {
        set("eleveGestionBln", eleveGestionBln);
    }

    public boolean isEnseignantGestionBln() {
        return Boolean.TRUE.equals(get("enseignantGestionBln"));
    }

    public void setEnseignantGestionBln(Boolean enseignantGestionBln) {
        set("enseignantGestionBln", enseignantGestionBln);
    }

    public boolean isParentGestionBln() {
        return Boolean.TRUE.equals(get("parentGestionBln"));
    }

    public void setParentGestionBln(Boolean parentGestionBln) {
        set("parentGestionBln", parentGestionBln);
    }

    public boolean isPersonnelGestionBln() {
        return Boolean.TRUE.equals(get("personnelGestionBln"));
    }

    public void setPersonnelGestionBln(Boolean personnelGestionBln) {
        set("personnelGestionBln", personnelGestionBln);
    }

    public boolean isAutreGestionBln() {
        return Boolean.TRUE.equals(get("autreGestionBln"));
    }

    public void setAutreGestionBln(Boolean autreGestionBln) {
        set("autreGestionBln", autreGestionBln);
    }

    /**
     * The five export flags mirror the five management flags above, one per profile: eleve,
     * enseignant, parent, personnel and autre.
     */
    public boolean isEleveExportBln() {
        return Boolean.TRUE.equals(get("eleveExportBln"));
    }

    public void setEleveExportBln(Boolean eleveExportBln) {
        set("eleveExportBln", eleveExportBln);
    }

    public boolean isEnseignantExportBln() {
        return Boolean.TRUE.equals(get("enseignantExportBln"));
    }

    public void setEnseignantExportBln(Boolean enseignantExportBln) {
        set("enseignantExportBln", enseignantExportBln);
    }

    public boolean isParentExportBln() {
        return Boolean.TRUE.equals(get("parentExportBln"));
    }

    public void setParentExportBln(Boolean parentExportBln) {
        set("parentExportBln", parentExportBln);
    }

    public boolean isPersonnelExportBln() {
        return Boolean.TRUE.equals(get("personnelExportBln"));
    }

    public void setPersonnelExportBln(Boolean personnelExportBln) {
        set("personnelExportBln", personnelExportBln);
    }

    public boolean isAutreExportBln() {
        return Boolean.TRUE.equals(get("autreExportBln"));
    }

    public void setAutreExportBln(Boolean autreExportBln) {
        set("autreExportBln", autreExportBln);
    }

    /**
     * Only enseignant and personnel have a validateur flag in this class; there is no eleve,
     * parent or autre counterpart.
     */
    public boolean isEnseignantValidateurBln() {
        return Boolean.TRUE.equals(get("enseignantValidateurBln"));
    }

    public void setEnseignantValidateurBln(Boolean enseignantValidateurBln) {
        set("enseignantValidateurBln", enseignantValidateurBln);
    }

    public boolean isPersonnelValidateurBln() {
        return Boolean.TRUE.equals(get("personnelValidateurBln"));
    }

    public void setPersonnelValidateurBln(Boolean personnelValidateurBln) {
        set("personnelValidateurBln", personnelValidateurBln);
    }
}
