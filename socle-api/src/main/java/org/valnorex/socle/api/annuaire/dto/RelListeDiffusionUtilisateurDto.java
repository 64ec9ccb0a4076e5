/*
 * Records one member of a distribution list by user id only, not by a UtilisateurDto.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Relation liste de diffusion-utilisateur.
 */
public class RelListeDiffusionUtilisateurDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so null means no user is set yet, and ids must be compared with equals rather
     * than ==.
     */
    private Long utilisateurId;

    public Long getUtilisateurId() {
        return utilisateurId;
    }

    public void setUtilisateurId(Long utilisateurId) {
        this.utilisateurId = utilisateurId;
    }

}
