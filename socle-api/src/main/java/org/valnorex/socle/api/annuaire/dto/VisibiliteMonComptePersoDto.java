package org.valnorex.socle.api.annuaire.dto;

/**
 * Visibilité des données personnelles par profil.
 */
public class VisibiliteMonComptePersoDto extends VisibiliteParProfilDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

}
