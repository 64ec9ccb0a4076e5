/*
 * Holds one entry of a NoteEleveDto result as four Strings: a subject label, a coefficient, a
 * String that lists the enseignants, and a score. Values are stored exactly as set, so all numeric
 * formatting, such as rounding a score, must be done by the caller. Every field is null until set.
 */
package org.valnorex.services.viescolaire.dto.libellule;

import org.valnorex.services.viescolaire.dto.reference.Dto;

public class MatiereEleveDto extends Dto {

    private static final long serialVersionUID = -1265482094059067384L;

    private String libelleMatiereStr;

    private String coefMatiereStr;

    /**
     * One String, not a list, so joining several names and choosing a separator is left to whoever
     * fills it.
     */
    private String enseignantListStr;

    private String noteStr;

    public String getLibelleMatiereStr() {
        return libelleMatiereStr;
    }

    public void setLibelleMatiereStr(String libelleMatiereStr) {
        this.libelleMatiereStr = libelleMatiereStr;
    }

    public String getEnseignantListStr() {
        return enseignantListStr;
    }

    public void setEnseignantListStr(String enseignantListStr) {
        this.enseignantListStr = enseignantListStr;
    }

    public String getNoteStr() {
        return noteStr;
    }

    public void setNoteStr(String noteStr) {
        this.noteStr = noteStr;
    }

    public String getCoefMatiereStr() {
        return coefMatiereStr;
    }

    public void setCoefMatiereStr(String coefMatiereStr) {
        this.coefMatiereStr = coefMatiereStr;
    }
}
