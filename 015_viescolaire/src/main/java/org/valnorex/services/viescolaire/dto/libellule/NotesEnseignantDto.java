/*
 * Carries results for one person in one Classe and period. It keeps the last and first names
 * apart, unlike the combined nomPrenomStr in NoteEleveDto, and holds a list of
 * ControleLibelluleDto rows. The Classe, the period and the id stay null until set. The row list
 * always starts empty.
 */
package org.valnorex.services.viescolaire.dto.libellule;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.viescolaire.dto.reference.Dto;

public class NotesEnseignantDto extends Dto {

    /**
     * Serialization version 1; changing it breaks reading data serialized under this value.
     */
    private static final long serialVersionUID = 1L;

    private ClasseLibelluleDto classeDto;

    private PeriodeDto periodeDto;

    /**
     * Field initializers run before the constructor body, so the list made here is replaced at
     * once by the one the constructor creates; either way a new instance starts with an empty
     * list.
     */
    private List<ControleLibelluleDto> controleLibelluleDtoList = new ArrayList<ControleLibelluleDto>();

    private String nomEleveStr;

    private String prenomEleveStr;

    private String idEleve;

    public NotesEnseignantDto() {
        controleLibelluleDtoList = new ArrayList<ControleLibelluleDto>();
    }

    public ClasseLibelluleDto getClasseDto() {
        return classeDto;
    }

    public void setClasseDto(ClasseLibelluleDto classeDto) {
        this.classeDto = classeDto;
    }

    public PeriodeDto getPeriodeDto() {
        return periodeDto;
    }

    public void setPeriodeDto(PeriodeDto periodeDto) {
        this.periodeDto = periodeDto;
    }

    public String getNomEleveStr() {
        return nomEleveStr;
    }

    public void setNomEleveStr(String nomEleveStr) {
        this.nomEleveStr = nomEleveStr;
    }

    public String getPrenomEleveStr() {
        return prenomEleveStr;
    }

    public void setPrenomEleveStr(String prenomEleveStr) {
        this.prenomEleveStr = prenomEleveStr;
    }

    /**
     * Replaces the whole list with the given reference; passing null makes the getter return null.
     */
    public void setControleLibelluleDtoList(List<ControleLibelluleDto> controleLibelluleDtoList) {
        this.controleLibelluleDtoList = controleLibelluleDtoList;
    }

    public List<ControleLibelluleDto> getControleLibelluleDtoList() {
        return controleLibelluleDtoList;
    }

    public String getIdEleve() {
        return idEleve;
    }

    public void setIdEleve(String idEleve) {
        this.idEleve = idEleve;
    }
}
