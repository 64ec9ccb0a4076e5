/*
 * Stand-in for the Jira SOAP client's RemoteUser (a Jira account).
 */
package org.valnorex.socle.wsjiraclient;

/**
 * Compte utilisateur Jira.
 */
public class RemoteUser {

    private String email;

    private String fullname;

    private String name;

    public RemoteUser(String email, String fullname, String name) {
        this.email = email;
        this.fullname = fullname;
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getFullname() {
        return fullname;
    }

    public String getName() {
        return name;
    }
}
