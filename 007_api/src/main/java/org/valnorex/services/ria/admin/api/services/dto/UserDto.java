/*
 * Pairs a login with a profile name as a serializable value. The two-argument constructor fills
 * both fields, while the empty one leaves both null until the setters run.
 */
package org.valnorex.services.ria.admin.api.services.dto;

import java.io.Serializable;

public class UserDto implements Serializable {

    private static final long serialVersionUID = 8913472835959474393L;

    private String login;

    private String profil;

    public UserDto() {

    }

    public UserDto(String login, String profil) {
        this.login = login;
        this.profil = profil;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setProfil(String profil) {
        this.profil = profil;
    }

    public String getProfil() {
        return profil;
    }

}
