/*
 * Carries the inputs of one request as plain values: an eleve id and a periode id as Strings,
 * three optional Boolean display switches, and a name and a classe label. Ids stay Strings here,
 * so callers must parse or compare them as text. All fields start null. Nothing links this object
 * to the other DTOs by reference; its values only match theirs by content.
 */
package org.valnorex.services.viescolaire.dto.libellule;

import org.valnorex.services.viescolaire.dto.reference.Dto;

public class FiltreEleveDto extends Dto {

    /**
     * Its own serialization version, distinct from the shared value used by most sibling DTOs;
     * changing it breaks reading earlier serialized forms.
     */
    private static final long serialVersionUID = 1271501665610489043L;

    private String eleveIdStr;

    private String periodeIdStr;

    /**
     * Boxed Boolean, so it may be null as well as true or false; code such as if
     * (getAffichageCoefficientBln()) throws NullPointerException while it is unset, so test with
     * Boolean.TRUE.equals(...).
     */
    private Boolean affichageCoefficientBln;

    private Boolean affichageModeCalculPointsBln;

    private Boolean affichageDateRealisationControleBln;

    private String nomPrenomStr;

    private String classeStr;

    public String getEleveIdStr() {
        return eleveIdStr;
    }

    public void setEleveIdStr(String eleveIdStr) {
        this.eleveIdStr = eleveIdStr;
    }

    public String getPeriodeIdStr() {
        return periodeIdStr;
    }

    public void setPeriodeIdStr(String periodeIdStr) {
        this.periodeIdStr = periodeIdStr;
    }

    public Boolean getAffichageCoefficientBln() {
        return affichageCoefficientBln;
    }

    public void setAffichageCoefficientBln(Boolean affichageCoefficientBln) {
        this.affichageCoefficientBln = affichageCoefficientBln;
    }

    public Boolean getAffichageModeCalculPointsBln() {
        return affichageModeCalculPointsBln;
    }

    public void setAffichageModeCalculPointsBln(Boolean affichageModeCalculPointsBln) {
        this.affichageModeCalculPointsBln = affichageModeCalculPointsBln;
    }

    public Boolean getAffichageDateRealisationControleBln() {
        return affichageDateRealisationControleBln;
    }

    public void setAffichageDateRealisationControleBln(Boolean affichageDateRealisationControleBln) {
        this.affichageDateRealisationControleBln = affichageDateRealisationControleBln;
    }

    public String getNomPrenomStr() {
        return nomPrenomStr;
    }

    public void setNomPrenomStr(String nomPrenomStr) {
        this.nomPrenomStr = nomPrenomStr;
    }

    /**
     * Bean tools see this property as classe, because the accessor names, not the field name
     * classeStr, define it.
     */
    public String getClasse() {
        return classeStr;
    }

    public void setClasse(String classeStr) {
        this.classeStr = classeStr;
    }
}
