/*
 * Serializable holder of four display strings about a person's place in an establishment: the
 * function held there and the establishment's name, commune and academy. Each field is set and
 * read on its own through its accessor pair, and each starts null.
 */
package org.valnorex.services.annuairepb.bean;

import java.io.Serializable;

public class DetailBean  implements Serializable{

    /**
     * Fixed so that serialized instances keep matching this class across recompiles as long as the
     * fields stay the same.
     */
    private static final long serialVersionUID = -8820494202403543838L;

    private String fonctionDansEtablissementStr;
    private String etablissementNomStr;
    private String etablissementCommuneStr;
    private String etablissementAcademieStr;

    public String getFonctionDansEtablissementStr() {
        return fonctionDansEtablissementStr;
    }

    public void setFonctionDansEtablissementStr(String fonctionDansEtablissementStr) {
        this.fonctionDansEtablissementStr = fonctionDansEtablissementStr;
    }

    public String getEtablissementNomStr() {
        return etablissementNomStr;
    }

    public void setEtablissementNomStr(String etablissementNomStr) {
        this.etablissementNomStr = etablissementNomStr;
    }

    public String getEtablissementCommuneStr() {
        return etablissementCommuneStr;
    }

    public void setEtablissementCommuneStr(String etablissementCommuneStr) {
        this.etablissementCommuneStr = etablissementCommuneStr;
    }

    public String getEtablissementAcademieStr() {
        return etablissementAcademieStr;
    }

    public void setEtablissementAcademieStr(String etablissementAcademieStr) {
        this.etablissementAcademieStr = etablissementAcademieStr;
    }
}
