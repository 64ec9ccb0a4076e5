/*
 * Carries one row of results as Strings: a date, a coefficient, a score, an absence reason and an
 * evaluation, tied to a Classe through its id, code and label. Nothing is converted or checked
 * here, so callers must format numbers and dates before setting them and parse them after reading.
 * NotesEnseignantDto holds a list of these objects.
 */
package org.valnorex.services.viescolaire.dto.libellule;

import org.valnorex.services.viescolaire.dto.reference.Dto;

public class ControleLibelluleDto extends Dto {

    private static final long serialVersionUID = -7102008891278538534L;

    /**
     * Holds a String like every other field, so no numeric parsing happens here.
     */
    private String idClasseLg;

    private String codeClasseStr;

    private String libelleClasseStr;

    private String dateStr;

    private String coefStr;

    private String noteEleveStr;

    private String motifAbsenceStr;

    private String evaluationStr;

    public String getIdClasseLg() {
        return idClasseLg;
    }

    public void setIdClasseLg(String idLg) {
        idClasseLg = idLg;
    }

    /**
     * Bean tools that derive names from accessors see this property as codeClassStr, not as
     * codeClasseStr, so any mapping or template must use that name.
     */
    public String getCodeClassStr() {
        return codeClasseStr;
    }

    public void setCodeClassStr(String codeStr) {
        codeClasseStr = codeStr;
    }

    public String getLibelleClasseStr() {
        return libelleClasseStr;
    }

    public void setLibelleClasseStr(String libelleStr) {
        libelleClasseStr = libelleStr;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getCoefStr() {
        return coefStr;
    }

    public void setCoefStr(String coefStr) {
        this.coefStr = coefStr;
    }

    /**
     * Stores the text as given; an empty or null value passes through unchanged.
     */
    public void setNoteEleveStr(String noteEleveLg) {
        noteEleveStr = noteEleveLg;
    }

    public String getNoteEleveStr() {
        return noteEleveStr;
    }

    public void setMotifAbsenceStr(String motifAbsenceStr) {
        this.motifAbsenceStr = motifAbsenceStr;
    }

    public String getMotifAbsenceStr() {
        return motifAbsenceStr;
    }

    public void setEvaluationStr(String evaluationStr) {
        this.evaluationStr = evaluationStr;
    }

    public String getEvaluationStr() {
        return evaluationStr;
    }
}
