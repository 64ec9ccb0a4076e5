/*
 * Stand-in for the Jira SOAP client's RemoteFieldValue (new values of one field in an issue update).
 */
package org.valnorex.socle.wsjiraclient;

/**
 * Nouvelles valeurs d'un champ lors d'une mise à jour de demande Jira.
 */
public class RemoteFieldValue {

    private String id;

    private String[] values;

    public RemoteFieldValue(String id, String[] values) {
        this.id = id;
        this.values = values;
    }

    public String getId() {
        return id;
    }

    public String[] getValues() {
        return values;
    }
}
