/*
 * Is the lowest level of the EnseignantLibelluleDto to EtabLibelluleDto tree. It holds an id, a
 * coefficient and a label as Strings, one ClasseLibelluleDto, and the PeriodeDto entries that
 * apply to it. FiltreEnseignantDto can hold one of these as the selected Noeud. The Classe
 * reference is null until set, while the period list starts empty.
 */
package org.valnorex.services.viescolaire.dto.libellule;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.viescolaire.dto.reference.Dto;

public class NoeudEnseignantDto extends Dto {

    private static final long serialVersionUID = -7102008891278538534L;

    private String idNoeudStr;

    /**
     * Kept as a String like the other values, so no numeric parsing or validation occurs here.
     */
    private String coefNoeudStr;

    private String libelleNoeudStr;

    private ClasseLibelluleDto classeLibelluleDto;

    /**
     * Starts empty and non-null; the getter returns this same list, so entries added through it
     * belong to this Noeud.
     */
    private List<PeriodeDto> periodeDtoList = new ArrayList<PeriodeDto>();

    public String getIdNoeudStr() {
        return idNoeudStr;
    }

    public void setIdNoeudStr(String idNoeudStr) {
        this.idNoeudStr = idNoeudStr;
    }

    public String getCoefNoeudStr() {
        return coefNoeudStr;
    }

    public void setCoefNoeudStr(String coefNoeudStr) {
        this.coefNoeudStr = coefNoeudStr;
    }

    public String getLibelleNoeudStr() {
        return libelleNoeudStr;
    }

    public void setLibelleNoeudStr(String libelleNoeudStr) {
        this.libelleNoeudStr = libelleNoeudStr;
    }

    public ClasseLibelluleDto getClasseLibelluleDto() {
        return classeLibelluleDto;
    }

    public void setClasseLibelluleDto(ClasseLibelluleDto classeLibelluleDto) {
        this.classeLibelluleDto = classeLibelluleDto;
    }

    public List<PeriodeDto> getPeriodeDtoList() {
        return periodeDtoList;
    }

    public void setPeriodeDtoList(List<PeriodeDto> periodeDtoList) {
        this.periodeDtoList = periodeDtoList;
    }
}
