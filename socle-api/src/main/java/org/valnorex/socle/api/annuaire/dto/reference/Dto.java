package org.valnorex.socle.api.annuaire.dto.reference;

/**
 * Classe servant de base pour les DTO de l'annuaire (étend la classe du module core).
 */
public class Dto extends org.valnorex.socle.core.dto.Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

}
