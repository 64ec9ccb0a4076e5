/*
 * Holds which person created an account and when, as two fields that can be set on their own and
 * are never checked.
 */
package org.valnorex.socle.api.annuaire.dto;

import java.util.Date;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Administrateur ayant créé un compte.
 */
public class AdminCreateurDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    /**
     * The setter stores the Date reference it is given, so later changes to that Date object show
     * through getDateCreation.
     */
    private Date dateCreation;

    public Date getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(Date dateCreation) {
        this.dateCreation = dateCreation;
    }

    private Long personneId;

    public Long getPersonneId() {
        return personneId;
    }

    public void setPersonneId(Long personneId) {
        this.personneId = personneId;
    }

}
