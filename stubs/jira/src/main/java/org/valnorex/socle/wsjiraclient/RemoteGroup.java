/*
 * Stand-in for the Jira SOAP client's RemoteGroup (a Jira group and its members).
 */
package org.valnorex.socle.wsjiraclient;

/**
 * Groupe Jira.
 */
public class RemoteGroup {

    private String name;

    private RemoteUser[] users;

    public RemoteGroup(String name, RemoteUser[] users) {
        this.name = name;
        this.users = users;
    }

    public String getName() {
        return name;
    }

    public RemoteUser[] getUsers() {
        return users;
    }
}
