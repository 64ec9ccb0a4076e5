/*
 * Bean for a tracker user account: login, full name, e-mail and the password given when the
 * account is created.
 */
package org.valnorex.socle.api.jira.dto;

import org.valnorex.socle.api.jira.dto.reference.Dto;

/**
 * Utilisateur JIRA.
 */
public class UtilisateurDto extends Dto {

    private static final long serialVersionUID = 1L;

    /**
     * login
     */
    private String name;

    /**
     * nom complet
     */
    private String fullname;

    /**
     * e-mail
     */
    private String email;

    /**
     * mot de passe (en clair, renseigné à la création du compte)
     */
    private String password;

    /**
     * The login can differ from the one requested: the tests expect a taken login to come back
     * with a numeric suffix, for example dupont1.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The tests expect the password passed at creation back here.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
