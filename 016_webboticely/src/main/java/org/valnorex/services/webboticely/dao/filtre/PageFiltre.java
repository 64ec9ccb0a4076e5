/*
 * Holds page criteria in a mutable bean: ids, a title, a level, a published flag and two archive
 * author strings. Each is null until its setter stores the given value unchanged. The getter names
 * are the property names a SQL map would read, so renaming a getter changes the name any mapped
 * statement must use.
 */
package org.valnorex.services.webboticely.dao.filtre;

public class PageFiltre {

    /**
     * Long rather than long, so a null value stays distinct from zero.
     */
    private Long pageParentIdLg;
    private Long siteIdLg;
    private Long modeleIdLg;
    private String titreStr;
    private Long niveauLg;
    /**
     * The Boolean wrapper keeps three states (null, TRUE and FALSE), whereas a primitive boolean
     * would default to false.
     */
    private Boolean publieeBln ;

    private String auteurCreationArchiveStr;

    private String auteurModificationArchiveStr;

    public Long getPageParentIdLg() {
        return pageParentIdLg;
    }

    public void setPageParentIdLg(Long pageParentIdLg) {
        this.pageParentIdLg = pageParentIdLg;
    }

    public Long getSiteIdLg() {
        return siteIdLg;
    }

    public void setSiteIdLg(Long siteIdLg) {
        this.siteIdLg = siteIdLg;
    }

    public Long getModeleIdLg() {
        return modeleIdLg;
    }

    public void setModeleIdLg(Long modeleIdLg) {
        this.modeleIdLg = modeleIdLg;
    }

    public String getTitreStr() {
        return titreStr;
    }

    public void setTitreStr(String titreStr) {
        this.titreStr = titreStr;
    }

    public Long getNiveauLg() {
        return niveauLg;
    }

    public void setNiveauLg(Long niveauLg) {
        this.niveauLg = niveauLg;
    }

    public Boolean getPublieeBln() {
        return publieeBln;
    }

    public void setPublieeBln(Boolean publieeBln) {
        this.publieeBln = publieeBln;
    }

    public String getAuteurCreationArchiveStr() {
        return auteurCreationArchiveStr;
    }

    public void setAuteurCreationArchiveStr(String auteurCreationArchiveStr) {
        this.auteurCreationArchiveStr = auteurCreationArchiveStr;
    }

    public String getAuteurModificationArchiveStr() {
        return auteurModificationArchiveStr;
    }

    public void setAuteurModificationArchiveStr(String auteurModificationArchiveStr) {
        this.auteurModificationArchiveStr = auteurModificationArchiveStr;
    }
}
