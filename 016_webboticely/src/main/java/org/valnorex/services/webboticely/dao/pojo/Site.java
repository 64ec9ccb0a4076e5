/*
 * Holds one site row: title, description, active flag, menu position, the breadcrumb, header and
 * footer switches with the header and footer contents, and a publication date. It also carries the
 * tracking properties of PojoSuivi. Unlike Page, Zone and Contenu it declares no
 * auteurCreationArchiveStr, so a site keeps only the modifier's archived name, and SiteDaoImpl
 * likewise has only a modifier archiving method.
 */
package org.valnorex.services.webboticely.dao.pojo;

import java.util.Date;

/**
 * Site web : titre, description, publication, menu, en-tête et pied de page.
 * Propriétés nommées comme celles du DTO, pour la copie par l'adaptateur.
 */
public class Site extends PojoSuivi {

    private static final long serialVersionUID = 1L;

    private String titreStr;
    private String descriptionStr;
    /**
     * The flags are Boolean wrappers, so an unset flag is null, and a test such as if
     * (getActifBln()) throws NullPointerException when it unboxes.
     */
    private Boolean actifBln;
    /**
     * This is a free string; no set of allowed values is checked here.
     */
    private String positionMenuStr;
    private Boolean avecFilArianeBln;
    private Boolean avecHeaderBln;
    private Boolean avecFooterBln;
    private String contenuHeaderStr;
    private String contenuFooterStr;
    /**
     * The publication date is separate from the creation and modification dates inherited from
     * PojoSuivi, and the getter hands out the stored mutable Date.
     */
    private Date publicationDate;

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

    public String getPositionMenuStr() {
        return positionMenuStr;
    }

    public void setPositionMenuStr(String positionMenuStr) {
        this.positionMenuStr = positionMenuStr;
    }

    public Boolean getAvecFilArianeBln() {
        return avecFilArianeBln;
    }

    public void setAvecFilArianeBln(Boolean avecFilArianeBln) {
        this.avecFilArianeBln = avecFilArianeBln;
    }

    public Boolean getAvecHeaderBln() {
        return avecHeaderBln;
    }

    public void setAvecHeaderBln(Boolean avecHeaderBln) {
        this.avecHeaderBln = avecHeaderBln;
    }

    public Boolean getAvecFooterBln() {
        return avecFooterBln;
    }

    public void setAvecFooterBln(Boolean avecFooterBln) {
        this.avecFooterBln = avecFooterBln;
    }

    public String getContenuHeaderStr() {
        return contenuHeaderStr;
    }

    public void setContenuHeaderStr(String contenuHeaderStr) {
        this.contenuHeaderStr = contenuHeaderStr;
    }

    public String getContenuFooterStr() {
        return contenuFooterStr;
    }

    public void setContenuFooterStr(String contenuFooterStr) {
        this.contenuFooterStr = contenuFooterStr;
    }

    public Date getPublicationDate() {
        return publicationDate;
    }

    public void setPublicationDate(Date publicationDate) {
        this.publicationDate = publicationDate;
    }
}
