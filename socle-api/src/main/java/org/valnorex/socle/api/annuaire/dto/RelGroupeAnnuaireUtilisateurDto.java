/*
 * Holds only the group side of a group-user link. The user side is the UtilisateurDto whose
 * relGroupeAnnuaireUtilisateurDtoList contains this object.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Relation groupe de l'annuaire-utilisateur.
 */
public class RelGroupeAnnuaireUtilisateurDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    /**
     * Typed GroupeScolariteDto, so the directory group is held as a schooling group object.
     */
    private GroupeScolariteDto groupeAnnuaireDto;

    public GroupeScolariteDto getGroupeAnnuaireDto() {
        return groupeAnnuaireDto;
    }

    public void setGroupeAnnuaireDto(GroupeScolariteDto groupeAnnuaireDto) {
        this.groupeAnnuaireDto = groupeAnnuaireDto;
    }

}
