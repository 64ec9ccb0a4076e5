package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Relation d'un personnel de l'Éducation nationale dans un établissement (classe, matière, MEF,
 * discipline et fonction).
 */
public abstract class RelEtablissementPersEducNatDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    /**
     * Both references are inherited by every subclass; the matière and MEF relations add nothing
     * beyond them.
     */
    private EtablissementDto etablissementDto;

    public EtablissementDto getEtablissementDto() {
        return etablissementDto;
    }

    public void setEtablissementDto(EtablissementDto etablissementDto) {
        this.etablissementDto = etablissementDto;
    }

    private PersEducNatDto persEducNatDto;

    public PersEducNatDto getPersEducNatDto() {
        return persEducNatDto;
    }

    public void setPersEducNatDto(PersEducNatDto persEducNatDto) {
        this.persEducNatDto = persEducNatDto;
    }

}
