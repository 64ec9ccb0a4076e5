/*
 * Extends the person data with a user id and the user's memberships in directory groups. Each
 * membership is a RelGroupeAnnuaireUtilisateurDto that holds only the group.
 */
package org.valnorex.socle.api.annuaire.dto;

import java.util.List;

/**
 * Utilisateur de l'annuaire.
 */
public class UtilisateurDto extends PersonneDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    /**
     * Null until set. The getter returns the list itself, so adding to it changes this user's
     * memberships without calling the setter.
     */
    private List<RelGroupeAnnuaireUtilisateurDto> relGroupeAnnuaireUtilisateurDtoList;

    public List<RelGroupeAnnuaireUtilisateurDto> getRelGroupeAnnuaireUtilisateurDtoList() {
        return relGroupeAnnuaireUtilisateurDtoList;
    }

    public void setRelGroupeAnnuaireUtilisateurDtoList(List<RelGroupeAnnuaireUtilisateurDto> relGroupeAnnuaireUtilisateurDtoList) {
        this.relGroupeAnnuaireUtilisateurDtoList = relGroupeAnnuaireUtilisateurDtoList;
    }

    /**
     * Boxed Long, may be null.
     */
    private Long utilisateurId;

    public Long getUtilisateurId() {
        return utilisateurId;
    }

    public void setUtilisateurId(Long utilisateurId) {
        this.utilisateurId = utilisateurId;
    }

}
