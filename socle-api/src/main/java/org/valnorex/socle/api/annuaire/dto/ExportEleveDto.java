/*
 * Concrete export row for a student. On top of the class, group and filière lists from
 * ExportScolariteDto, it carries the SCONET id, the MEF labels and the sex, all as plain strings.
 */
package org.valnorex.socle.api.annuaire.dto;

import java.util.List;

/**
 * Ligne d'export d'un élève.
 */
public class ExportEleveDto extends ExportScolariteDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    /**
     * A String here, while EleveDto keeps the same id as a Long, so filling this row needs a
     * conversion that handles a null id.
     */
    private String idSconet;

    public String getIdSconet() {
        return idSconet;
    }

    public void setIdSconet(String idSconet) {
        this.idSconet = idSconet;
    }

    /**
     * MEF values as plain label strings in a list stored by reference, not as MefDto objects.
     */
    private List<String> mefList;

    public List<String> getMefList() {
        return mefList;
    }

    public void setMefList(List<String> mefList) {
        this.mefList = mefList;
    }

    private String sexe;

    public String getSexe() {
        return sexe;
    }

    public void setSexe(String sexe) {
        this.sexe = sexe;
    }

}
