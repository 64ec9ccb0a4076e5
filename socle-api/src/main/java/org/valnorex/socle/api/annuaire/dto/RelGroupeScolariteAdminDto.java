/*
 * Links a schooling group to an administrative group by holding both objects. Neither is checked,
 * so either may be null. GroupeAdminDto is the same type that RelGroupeAdminUtilisateurDto ties to
 * users.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Relation groupe de scolarité-groupe administratif.
 */
public class RelGroupeScolariteAdminDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private GroupeAdminDto groupeAdminDto;

    public GroupeAdminDto getGroupeAdminDto() {
        return groupeAdminDto;
    }

    public void setGroupeAdminDto(GroupeAdminDto groupeAdminDto) {
        this.groupeAdminDto = groupeAdminDto;
    }

    private GroupeScolariteDto groupeScolariteDto;

    public GroupeScolariteDto getGroupeScolariteDto() {
        return groupeScolariteDto;
    }

    public void setGroupeScolariteDto(GroupeScolariteDto groupeScolariteDto) {
        this.groupeScolariteDto = groupeScolariteDto;
    }

}
