/*
 * Holds one content row returned by the index query: its type, title, text, URL, author and
 * creation date.
 */
package org.valnorex.socle.api.recherche.dto.recherche;

import java.util.Date;

import org.valnorex.socle.core.dto.Dto;

/**
 * Un contenu trouvé dans l'index du portail.
 */
public class ResultatRechercheDto extends Dto {

    private static final long serialVersionUID = 1L;

    private String typeContenuStr;
    private String titreStr;
    private String contenuStr;
    private String urlStr;
    private String auteurStr;
    /**
     * The Date object is stored and returned as the same reference, so a caller that modifies it
     * changes this DTO.
     */
    private Date dateCreation;

    public String getTypeContenuStr() {
        return typeContenuStr;
    }

    public void setTypeContenuStr(String typeContenuStr) {
        this.typeContenuStr = typeContenuStr;
    }

    public String getTitreStr() {
        return titreStr;
    }

    /**
     * recherche may call this with the highlighted title, so the stored value can then contain
     * span markup.
     */
    public void setTitreStr(String titreStr) {
        this.titreStr = titreStr;
    }

    public String getContenuStr() {
        return contenuStr;
    }

    /**
     * The content text can likewise end up holding span markup after highlighting.
     */
    public void setContenuStr(String contenuStr) {
        this.contenuStr = contenuStr;
    }

    public String getUrlStr() {
        return urlStr;
    }

    public void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }

    public String getAuteurStr() {
        return auteurStr;
    }

    public void setAuteurStr(String auteurStr) {
        this.auteurStr = auteurStr;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(Date dateCreation) {
        this.dateCreation = dateCreation;
    }
}
