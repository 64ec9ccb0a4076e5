/*
 * Groups five selections in one object: an EnseignantLibelluleDto, an EtabLibelluleDto, a
 * ClasseLibelluleDto, a NoeudEnseignantDto and a PeriodeDto. All start null, so any of them may be
 * absent. The setters store the passed object itself, not a copy, so a later change to a DTO that
 * was passed in also shows through this object. A caller can reuse an entry it has already taken
 * from the Enseignant tree.
 */
package org.valnorex.services.viescolaire.dto.libellule;

import org.valnorex.services.viescolaire.dto.reference.Dto;

public class FiltreEnseignantDto extends Dto {

    private static final long serialVersionUID = 173532427274351358L;

    private EnseignantLibelluleDto enseignantLibelluleDto;

    /**
     * The property name here is etablissementDto even though the type is EtabLibelluleDto;
     * templates and mappers must use etablissementDto.
     */
    private EtabLibelluleDto etablissementDto;

    private ClasseLibelluleDto classeLibelluleDto;

    private NoeudEnseignantDto noeudEnseignantDto;

    private PeriodeDto periodeDto;

    public EnseignantLibelluleDto getEnseignantLibelluleDto() {
        return enseignantLibelluleDto;
    }

    public void setEnseignantLibelluleDto(EnseignantLibelluleDto enseignantLibelluleDto) {
        this.enseignantLibelluleDto = enseignantLibelluleDto;
    }

    public EtabLibelluleDto getEtablissementDto() {
        return etablissementDto;
    }

    public void setEtablissementDto(EtabLibelluleDto etablissementDto) {
        this.etablissementDto = etablissementDto;
    }

    public ClasseLibelluleDto getClasseLibelluleDto() {
        return classeLibelluleDto;
    }

    public void setClasseLibelluleDto(ClasseLibelluleDto classeLibelluleDto) {
        this.classeLibelluleDto = classeLibelluleDto;
    }

    public NoeudEnseignantDto getNoeudEnseignantDto() {
        return noeudEnseignantDto;
    }

    /**
     * Stores a reference, so the NoeudEnseignantDto's own Classe and period list are reachable
     * through this object as well.
     */
    public void setNoeudEnseignantDto(NoeudEnseignantDto noeudEnseignantDto) {
        this.noeudEnseignantDto = noeudEnseignantDto;
    }

    public PeriodeDto getPeriodeDto() {
        return periodeDto;
    }

    public void setPeriodeDto(PeriodeDto periodeDto) {
        this.periodeDto = periodeDto;
    }
}
