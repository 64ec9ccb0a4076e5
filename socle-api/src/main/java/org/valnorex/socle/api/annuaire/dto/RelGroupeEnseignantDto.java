/*
 * Holds only the group side of a group-teacher link, as one GroupeDto reference that stays null
 * until set; the teacher is not stored here.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Relation groupe-enseignant.
 */
public class RelGroupeEnseignantDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private GroupeDto groupeDto;

    public GroupeDto getGroupeDto() {
        return groupeDto;
    }

    public void setGroupeDto(GroupeDto groupeDto) {
        this.groupeDto = groupeDto;
    }

}
