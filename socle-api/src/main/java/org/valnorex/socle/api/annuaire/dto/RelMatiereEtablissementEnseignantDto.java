package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Relation matière-établissement-enseignant.
 */
public class RelMatiereEtablissementEnseignantDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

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
