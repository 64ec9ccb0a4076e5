package org.valnorex.services.webboticely.dao.pojo;

/**
 * Modèle de page : ensemble de zones.
 * Propriétés nommées comme celles du DTO, pour la copie par l'adaptateur.
 */
public class Modele extends PojoSuivi {

    private static final long serialVersionUID = 1L;

    private String titreStr;
    private String auteurCreationArchiveStr;

    public String getTitreStr() {
        return titreStr;
    }

    public void setTitreStr(String titreStr) {
        this.titreStr = titreStr;
    }

    public String getAuteurCreationArchiveStr() {
        return auteurCreationArchiveStr;
    }

    public void setAuteurCreationArchiveStr(String auteurCreationArchiveStr) {
        this.auteurCreationArchiveStr = auteurCreationArchiveStr;
    }
}
