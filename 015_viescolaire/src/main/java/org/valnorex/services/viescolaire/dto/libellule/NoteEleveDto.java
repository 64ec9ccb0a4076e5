/*
 * Collects one result for a person and period: a PeriodeDto, a list of MatiereEleveDto rows, a
 * combined name and a classe label. Both the period and the list are created at construction. A
 * new instance therefore never returns null from either getter unless a setter is given null.
 */
package org.valnorex.services.viescolaire.dto.libellule;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.viescolaire.dto.reference.Dto;

public class NoteEleveDto extends Dto {

    private static final long serialVersionUID = -1265482094059067384L;

    /**
     * Starts as an empty PeriodeDto whose fields are all null, so callers must fill it or replace
     * it; reading its id before that yields null, not an error.
     */
    private PeriodeDto periodeDto = new PeriodeDto();

    private List<MatiereEleveDto> matiereEleveDtoList = new ArrayList<MatiereEleveDto>();

    private String nomPrenomStr;

    private String classeStr;

    public PeriodeDto getPeriodeDto() {
        return periodeDto;
    }

    public void setPeriodeDto(PeriodeDto periodeDto) {
        this.periodeDto = periodeDto;
    }

    /**
     * Returns the live list, so rows appended through it become part of this result.
     */
    public List<MatiereEleveDto> getMatiereEleveDtoList() {
        return matiereEleveDtoList;
    }

    public void setMatiereEleveDtoList(List<MatiereEleveDto> matiereEleveDtoList) {
        this.matiereEleveDtoList = matiereEleveDtoList;
    }

    public String getNomPrenomStr() {
        return nomPrenomStr;
    }

    public void setNomPrenomStr(String nomPrenom) {
        nomPrenomStr = nomPrenom;
    }

    public String getClasseStr() {
        return classeStr;
    }

    public void setClasseStr(String etablissement) {
        classeStr = etablissement;
    }
}
