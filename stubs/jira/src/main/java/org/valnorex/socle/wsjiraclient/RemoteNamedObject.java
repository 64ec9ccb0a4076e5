/*
 * Stand-in for the Jira SOAP client's RemoteNamedObject (an id and a name, e.g. a workflow action).
 */
package org.valnorex.socle.wsjiraclient;

/**
 * Objet Jira nommé (action de flux de travail...).
 */
public class RemoteNamedObject {

    private String id;

    private String name;

    public RemoteNamedObject(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
