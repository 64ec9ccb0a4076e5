package org.valnorex.services.webboticely.dao.pojo;

import org.valnorex.services.webboticely.dao.reference.Pojo;

/**
 * Type de contenu (TEXT, RICH, IMAG, MIXT).
 * Propriétés nommées comme celles du DTO, pour la copie par l'adaptateur.
 */
public class TypeContenu extends Pojo {

    private static final long serialVersionUID = 1L;

    private String codeStr;
    private String titreStr;

    public String getCodeStr() {
        return codeStr;
    }

    public void setCodeStr(String codeStr) {
        this.codeStr = codeStr;
    }

    public String getTitreStr() {
        return titreStr;
    }

    public void setTitreStr(String titreStr) {
        this.titreStr = titreStr;
    }
}
