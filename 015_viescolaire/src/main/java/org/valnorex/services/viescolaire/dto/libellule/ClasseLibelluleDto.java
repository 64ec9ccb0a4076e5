/*
 * Carries an id, a code and a label, each as a String; the setters store values as given, with no
 * parsing or checks. EleveLibelluleDto, NoeudEnseignantDto and FiltreEnseignantDto embed it by
 * reference.
 */
package org.valnorex.services.viescolaire.dto.libellule;

import org.valnorex.services.viescolaire.dto.reference.Dto;

public class ClasseLibelluleDto extends Dto {

    /**
     * Serialization version; changing it stops instances serialized under the old value from being
     * read back.
     */
    private static final long serialVersionUID = -7102008891278538534L;

    private String idStr;

    private String codeStr;

    private String libelleStr;

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public String getCodeStr() {
        return codeStr;
    }

    public void setCodeStr(String codeStr) {
        this.codeStr = codeStr;
    }

    public String getLibelleStr() {
        return libelleStr;
    }

    public void setLibelleStr(String libelleStr) {
        this.libelleStr = libelleStr;
    }
}
