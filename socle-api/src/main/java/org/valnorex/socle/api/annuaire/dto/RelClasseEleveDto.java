/*
 * Ties a pupil to a class within an establishment by holding one ClasseDto and one
 * EtablissementDto. Nothing here checks that the class belongs to the establishment, and both
 * references start null.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Relation classe-élève.
 */
public class RelClasseEleveDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private ClasseDto classeDto;

    public ClasseDto getClasseDto() {
        return classeDto;
    }

    public void setClasseDto(ClasseDto classeDto) {
        this.classeDto = classeDto;
    }

    private EtablissementDto etablissementDto;

    public EtablissementDto getEtablissementDto() {
        return etablissementDto;
    }

    public void setEtablissementDto(EtablissementDto etablissementDto) {
        this.etablissementDto = etablissementDto;
    }

}
