/*
 * Carries a period id and label, plus a division code and label, all as Strings with no checks.
 * Most other DTOs here hold it by reference: NoteEleveDto, NotesEnseignantDto,
 * FiltreEnseignantDto, EleveLibelluleDto and NoeudEnseignantDto. A change made through one holder
 * is seen by every holder that shares the same instance.
 */
package org.valnorex.services.viescolaire.dto.libellule;

import org.valnorex.services.viescolaire.dto.reference.Dto;

public class PeriodeDto extends Dto {

    private static final long serialVersionUID = -7102008891278538534L;

    private String idStr;

    private String libelleStr;

    /**
     * Unlike its sibling fields, this name has no Str suffix, so bean tools call the property
     * libelleDivision.
     */
    private String libelleDivision;

    private String codeDivisionStr;

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public String getLibelleStr() {
        return libelleStr;
    }

    public void setLibelleStr(String libelleStr) {
        this.libelleStr = libelleStr;
    }

    public String getLibelleDivision() {
        return libelleDivision;
    }

    public void setLibelleDivision(String libelleDivision) {
        this.libelleDivision = libelleDivision;
    }

    public String getCodeDivisionStr() {
        return codeDivisionStr;
    }

    public void setCodeDivisionStr(String codeDivisionStr) {
        this.codeDivisionStr = codeDivisionStr;
    }
}
