/*
 * Holds one entry of a remote FTP folder listing. getElementsDtoListParChemin fills it with the
 * name, full path, size, date, folder flag and link data, and toString returns the name for the
 * folder tree.
 */
package org.valnorex.socle.core.dto;

import java.util.Date;

/**
 * Elément (fichier, dossier ou lien symbolique) d'un serveur FTP.
 */
public class FichierFtpDto extends Dto {

    private static final long serialVersionUID = 1L;

    private String nomStr;
    /** chemin complet de l'élément sur le serveur */
    private String cheminStr;
    /**
     * Starts at 0. The listing stores 0 when the server gives no size.
     */
    private Long tailleLg = Long.valueOf(0);
    /** date de dernière modification */
    private Date creationDate;
    private boolean dossierBln;
    /**
     * Wrapper Boolean with an isX getter; it starts FALSE but a setter can still make it null.
     */
    private Boolean lienSymboliqueBln = Boolean.FALSE;
    /** cible du lien symbolique, telle que donnée par le serveur */
    private String lienSymboliqueCheminStr;
    /**
     * No default, and getElementsDtoListParChemin never sets it, so it stays null unless other
     * code fills it.
     */
    private Boolean lienSymboliqueVersDossierBln;

    public String getNomStr() {
        return nomStr;
    }

    public void setNomStr(String nomStr) {
        this.nomStr = nomStr;
    }

    public String getCheminStr() {
        return cheminStr;
    }

    public void setCheminStr(String cheminStr) {
        this.cheminStr = cheminStr;
    }

    public Long getTailleLg() {
        return tailleLg;
    }

    public void setTailleLg(Long tailleLg) {
        this.tailleLg = tailleLg;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public boolean isDossierBln() {
        return dossierBln;
    }

    public void setDossierBln(boolean dossierBln) {
        this.dossierBln = dossierBln;
    }

    public Boolean isLienSymboliqueBln() {
        return lienSymboliqueBln;
    }

    public void setLienSymboliqueBln(Boolean lienSymboliqueBln) {
        this.lienSymboliqueBln = lienSymboliqueBln;
    }

    public String getLienSymboliqueCheminStr() {
        return lienSymboliqueCheminStr;
    }

    public void setLienSymboliqueCheminStr(String lienSymboliqueCheminStr) {
        this.lienSymboliqueCheminStr = lienSymboliqueCheminStr;
    }

    public Boolean isLienSymboliqueVersDossierBln() {
        return lienSymboliqueVersDossierBln;
    }

    public void setLienSymboliqueVersDossierBln(Boolean lienSymboliqueVersDossierBln) {
        this.lienSymboliqueVersDossierBln = lienSymboliqueVersDossierBln;
    }

    /**
     * Nom affiché dans l'arbre des dossiers.
     */
    @Override
    public String toString() {
        // Null until setNomStr is called.
        return nomStr;
    }
}
