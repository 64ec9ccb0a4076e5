/*
 * Groups an id, a combined name String, one ClasseLibelluleDto and a list of PeriodeDto objects
 * into one serializable object. The Classe reference stays null until it is set. The period list
 * is kept live, so code that fills it through the getter changes this object directly.
 */
package org.valnorex.services.viescolaire.dto.libellule;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.viescolaire.dto.reference.Dto;

public class EleveLibelluleDto extends Dto {

    private static final long serialVersionUID = -7102008891278538534L;

    private String idStr;

    private String nomPrenomStr;

    private ClasseLibelluleDto classeLibelluleDto;

    /**
     * Starts as an empty list, so callers can add to it at once without a null check; only
     * setPeriodeDtoList can make it null.
     */
    private List<PeriodeDto> periodeDtoList = new ArrayList<PeriodeDto>();

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public String getNomPrenomStr() {
        return nomPrenomStr;
    }

    public void setNomPrenomStr(String nomPrenomStr) {
        this.nomPrenomStr = nomPrenomStr;
    }

    public ClasseLibelluleDto getClasseLibelluleDto() {
        return classeLibelluleDto;
    }

    public void setClasseLibelluleDto(ClasseLibelluleDto classeLibelluleDto) {
        this.classeLibelluleDto = classeLibelluleDto;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through it alters this
     * DTO.
     */
    public List<PeriodeDto> getPeriodeDtoList() {
        return periodeDtoList;
    }

    public void setPeriodeDtoList(List<PeriodeDto> periodeDtoList) {
        this.periodeDtoList = periodeDtoList;
    }
}
