/*
 * Records one change seen while loading the directory: which academy, which table kind, which row
 * and when. All four values are plain settable fields with no checks, so any of them may be null.
 */
package org.valnorex.socle.api.annuaire.dto;

import java.util.Date;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;
import org.valnorex.socle.api.annuaire.util.TypeReferenceEnum;

/**
 * Suivi de l'alimentation de l'annuaire.
 */
public class SuiviAlimentationDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private AcademieDto academieDto;

    public AcademieDto getAcademieDto() {
        return academieDto;
    }

    public void setAcademieDto(AcademieDto academieDto) {
        this.academieDto = academieDto;
    }

    /**
     * Row identifier; it is read together with dataTable, since the number alone does not say
     * which kind of row it is.
     */
    private Long dataIdLg;

    public Long getDataIdLg() {
        return dataIdLg;
    }

    public void setDataIdLg(Long dataIdLg) {
        this.dataIdLg = dataIdLg;
    }

    /**
     * getDateModif returns the stored java.util.Date itself, and Date is mutable, so a caller
     * calling setTime on it changes this record.
     */
    private Date dateModif;

    public Date getDateModif() {
        return dateModif;
    }

    public void setDateModif(Date dateModif) {
        this.dateModif = dateModif;
    }

    /**
     * Limited to the four TypeReferenceEnum constants, or null.
     */
    private TypeReferenceEnum dataTable;

    public TypeReferenceEnum getDataTable() {
        return dataTable;
    }

    public void setDataTable(TypeReferenceEnum dataTable) {
        this.dataTable = dataTable;
    }

}
