package org.valnorex.socle.api.annuaire.dto;

/**
 * Catégorie de disciplines d'un établissement.
 */
public class CategorieDisciplineDto extends CodeLibelleDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

}
