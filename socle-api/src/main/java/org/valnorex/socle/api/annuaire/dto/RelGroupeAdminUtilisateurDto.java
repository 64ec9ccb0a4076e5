/*
 * Links one administrative group to one user by holding both objects as plain references. Either
 * side stays null until its setter runs. The getters hand back the stored objects themselves, so
 * changes made through them show up here.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Relation groupe administratif-utilisateur.
 */
public class RelGroupeAdminUtilisateurDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private GroupeAdminDto groupeAdminDto;

    public GroupeAdminDto getGroupeAdminDto() {
        return groupeAdminDto;
    }

    public void setGroupeAdminDto(GroupeAdminDto groupeAdminDto) {
        this.groupeAdminDto = groupeAdminDto;
    }

    private UtilisateurDto utilisateurDto;

    public UtilisateurDto getUtilisateurDto() {
        return utilisateurDto;
    }

    public void setUtilisateurDto(UtilisateurDto utilisateurDto) {
        this.utilisateurDto = utilisateurDto;
    }

}
