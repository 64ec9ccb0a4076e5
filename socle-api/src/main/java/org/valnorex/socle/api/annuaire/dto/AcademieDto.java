package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Académie.
 */
public class AcademieDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    private String libelle;

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    /** Libellé, sous le nom que lit la console d'administration. */
    public String getLabel() {
        // There is no field or setter behind this. It always returns libelle, so setting libelle
        // changes both names.
        return libelle;
    }

}
