/*
 * Pairs a school with one profile of a person there, so a person with several profiles or schools
 * needs one instance per pair, as in the list held by UtilisateurRechercheDto.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;

/**
 * Profil d'une personne dans un établissement.
 */
public class RelPersonneProfilDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private EtablissementDto etablissementDto;

    public EtablissementDto getEtablissementDto() {
        return etablissementDto;
    }

    public void setEtablissementDto(EtablissementDto etablissementDto) {
        this.etablissementDto = etablissementDto;
    }

    /**
     * The code "ENSEIGNANT" resolved by ProfilEnum.getProfilEnumByProfilStr gives
     * PROFIL_ENSEIGNANT, whose label key ProfilUtils maps to "Enseignant". An unknown code
     * resolves to null, which this setter accepts.
     */
    private ProfilEnum profilEnum;

    public ProfilEnum getProfilEnum() {
        return profilEnum;
    }

    public void setProfilEnum(ProfilEnum profilEnum) {
        this.profilEnum = profilEnum;
    }

}
