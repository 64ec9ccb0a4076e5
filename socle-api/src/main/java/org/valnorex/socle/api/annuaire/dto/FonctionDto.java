/*
 * A staff function with an id, a short label and a long label. Neither label is derived from the
 * other, so code that shows one must cope with it being null. ExportPersEducDto lists functions as
 * plain strings instead of as this DTO.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Fonction d'un personnel.
 */
public class FonctionDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    private String libelleCourt;

    public String getLibelleCourt() {
        return libelleCourt;
    }

    public void setLibelleCourt(String libelleCourt) {
        this.libelleCourt = libelleCourt;
    }

    private String libelleLong;

    public String getLibelleLong() {
        return libelleLong;
    }

    public void setLibelleLong(String libelleLong) {
        this.libelleLong = libelleLong;
    }

}
