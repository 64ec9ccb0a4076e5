/*
 * Extends RelEtablissementPersEducNatDto with what one teacher-class link carries: the class, one
 * subject, a list of MEFs and a head-teacher flag. PersEducNatDto keeps a list of these beans.
 * Because each entry holds a single MatiereDto, teaching two subjects in one class takes two
 * entries.
 */
package org.valnorex.socle.api.annuaire.dto;

import java.util.List;

/**
 * Relation classe-enseignant.
 */
public class RelClasseEnseignantDto extends RelEtablissementPersEducNatDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private ClasseDto classeDto;

    public ClasseDto getClasseDto() {
        return classeDto;
    }

    public void setClasseDto(ClasseDto classeDto) {
        this.classeDto = classeDto;
    }

    private MatiereDto matiereDto;

    public MatiereDto getMatiereDto() {
        return matiereDto;
    }

    public void setMatiereDto(MatiereDto matiereDto) {
        this.matiereDto = matiereDto;
    }

    /**
     * A List despite its name, stored and returned by reference. It is null until set.
     */
    private List<MefDto> mefDto;

    public List<MefDto> getMefDto() {
        return mefDto;
    }

    public void setMefDto(List<MefDto> mefDto) {
        this.mefDto = mefDto;
    }

    /** vrai si l'enseignant est professeur principal de la classe */
    private boolean professeurPrincipal;

    public boolean isProfesseurPrincipal() {
        return professeurPrincipal;
    }

    public void setProfesseurPrincipal(boolean professeurPrincipal) {
        this.professeurPrincipal = professeurPrincipal;
    }

}
