package org.valnorex.socle.api.jira.utils;

/**
 * Informations de connexion au service JIRA.
 */
public class Credentials {

    /**
     * login du compte de service
     */
    private String username;

    /**
     * mot de passe du compte de service
     */
    private String password;

    public String getUsername() {
        return username;
    }

    /**
     * Stored as given, with no check here on null, empty or blank values.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
