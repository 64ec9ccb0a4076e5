/*
 * Mutable bean carrying site criteria: two strings, an active flag and a modification archive
 * author string, each null until set and stored as given.
 */
package org.valnorex.services.webboticely.dao.filtre;

public class SiteFiltre {

    /**
     * Setters keep strings exactly as passed, with no trimming and no empty-to-null step.
     */
    private String titreStr;
    private String descriptionStr;
    /**
     * A boxed Boolean, so the flag can be null as well as TRUE or FALSE.
     */
    private Boolean actifBln;
    private String auteurModificationArchiveStr;

    public String getTitreStr() {
        return titreStr;
    }

    public void setTitreStr(String titreStr) {
        this.titreStr = titreStr;
    }

    public String getDescriptionStr() {
        return descriptionStr;
    }

    public void setDescriptionStr(String descriptionStr) {
        this.descriptionStr = descriptionStr;
    }

    public Boolean getActifBln() {
        return actifBln;
    }

    public void setActifBln(Boolean actifBln) {
        this.actifBln = actifBln;
    }

    public String getAuteurModificationArchiveStr() {
        return auteurModificationArchiveStr;
    }

    public void setAuteurModificationArchiveStr(String auteurModificationArchiveStr) {
        this.auteurModificationArchiveStr = auteurModificationArchiveStr;
    }
}
