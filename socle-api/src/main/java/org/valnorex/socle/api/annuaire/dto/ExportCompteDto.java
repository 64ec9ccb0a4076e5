/*
 * Abstract base for account export rows. It adds an alias, an email, a birth date and an
 * account-initialised flag to the id and names held in ExportPersonneDto. ExportParentDto extends
 * it directly, while the student, teacher and staff rows go through ExportCompteMotPasseDto, which
 * adds a password.
 */
package org.valnorex.socle.api.annuaire.dto;

import java.util.Date;

/**
 * Ligne d'export d'un compte : identité de la personne, alias, courriel, date de naissance et état du compte.
 */
public abstract class ExportCompteDto extends ExportPersonneDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private String alias;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * A mutable Date returned as the same instance that was stored, so changing it through the
     * getter alters this row.
     */
    private Date dateNaissance;

    public Date getDateNaissance() {
        return dateNaissance;
    }

    public void setDateNaissance(Date dateNaissance) {
        this.dateNaissance = dateNaissance;
    }

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Primitive boolean, so a row built without calling the setter reports the account as not
     * initialised.
     */
    private boolean compteInitialise;

    public boolean isCompteInitialise() {
        return compteInitialise;
    }

    public void setCompteInitialise(boolean compteInitialise) {
        this.compteInitialise = compteInitialise;
    }

}
