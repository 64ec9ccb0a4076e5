package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Relation discipline-fonction-établissement d'un personnel.
 */
public class RelDisciplineFonctionEtablissementPersEducNatDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private DisciplineDto disciplineDto;

    public DisciplineDto getDisciplineDto() {
        return disciplineDto;
    }

    public void setDisciplineDto(DisciplineDto disciplineDto) {
        this.disciplineDto = disciplineDto;
    }

    private EtablissementDto etablissementDto;

    public EtablissementDto getEtablissementDto() {
        return etablissementDto;
    }

    public void setEtablissementDto(EtablissementDto etablissementDto) {
        this.etablissementDto = etablissementDto;
    }

    private FonctionDto fonctionDto;

    public FonctionDto getFonctionDto() {
        return fonctionDto;
    }

    public void setFonctionDto(FonctionDto fonctionDto) {
        this.fonctionDto = fonctionDto;
    }

    private PersEducNatDto persEducNatDto;

    public PersEducNatDto getPersEducNatDto() {
        return persEducNatDto;
    }

    public void setPersEducNatDto(PersEducNatDto persEducNatDto) {
        this.persEducNatDto = persEducNatDto;
    }

}
