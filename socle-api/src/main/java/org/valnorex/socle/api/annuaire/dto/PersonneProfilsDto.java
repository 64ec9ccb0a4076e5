/*
 * Abstract base that pairs a person identifier with that person's per-establishment profile
 * relations; MonCompteDto extends it directly. The relation list is stored and returned by
 * reference and stays null until set, so code scanning it must handle null, as PersonneDto's
 * profile queries do.
 */
package org.valnorex.socle.api.annuaire.dto;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Personne désignée par son identifiant, avec ses relations aux profils par établissement.
 */
public abstract class PersonneProfilsDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private Long personneId;

    public Long getPersonneId() {
        return personneId;
    }

    public void setPersonneId(Long personneId) {
        this.personneId = personneId;
    }

    private List<RelPersonneProfilDto> relPersonneProfilDtoList;

    public List<RelPersonneProfilDto> getRelPersonneProfilDtoList() {
        return relPersonneProfilDtoList;
    }

    public void setRelPersonneProfilDtoList(List<RelPersonneProfilDto> relPersonneProfilDtoList) {
        this.relPersonneProfilDtoList = relPersonneProfilDtoList;
    }

}
