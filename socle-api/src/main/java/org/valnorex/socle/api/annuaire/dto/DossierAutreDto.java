/*
 * Describes a folder of "other" persons inside an establishment: the establishment id, the
 * folder's id and name, and how many persons it holds. Every field is a boxed or reference type,
 * so each one reads back null until its setter is called, and nothing here checks that the values
 * agree with each other.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Dossier regroupant des personnes « autres ».
 */
public class DossierAutreDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private Long etablissementId;

    public Long getEtablissementId() {
        return etablissementId;
    }

    public void setEtablissementId(Long etablissementId) {
        this.etablissementId = etablissementId;
    }

    private String nomDossier;

    public String getNomDossier() {
        return nomDossier;
    }

    public void setNomDossier(String nomDossier) {
        this.nomDossier = nomDossier;
    }


    private Long dossierId;

    public Long getDossierId() {
        return dossierId;
    }

    public void setDossierId(Long dossierId) {
        this.dossierId = dossierId;
    }

    /**
     * Boxed Integer, so an unknown count stays null instead of being reported as zero.
     */
    private Integer nombreAutre;

    public Integer getNombreAutre() {
        return nombreAutre;
    }

    public void setNombreAutre(Integer nombreAutre) {
        this.nombreAutre = nombreAutre;
    }
}
