/*
 * Carries a person identifier with a redirection email address as a serializable bean. It is kept
 * apart from PersonneDto, which has its own email and emailEnt fields, and setting this address
 * touches neither of those.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Données personnelles d'une personne.
 */
public class PersonneDonneesPersoDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private String emailRedirection;

    public String getEmailRedirection() {
        return emailRedirection;
    }

    public void setEmailRedirection(String emailRedirection) {
        this.emailRedirection = emailRedirection;
    }

    private Long personneId;

    public Long getPersonneId() {
        return personneId;
    }

    public void setPersonneId(Long personneId) {
        this.personneId = personneId;
    }

}
