/*
 * Stand-in for the Jira SOAP client's RemoteCustomFieldValue (values of one custom field of an issue).
 */
package org.valnorex.socle.wsjiraclient;

/**
 * Valeurs d'un champ personnalisé d'une demande Jira.
 */
public class RemoteCustomFieldValue {

    private String customfieldId;

    private String key;

    private String[] values;

    public RemoteCustomFieldValue(String customfieldId, String key, String[] values) {
        this.customfieldId = customfieldId;
        this.key = key;
        this.values = values;
    }

    public String getCustomfieldId() {
        return customfieldId;
    }

    public String getKey() {
        return key;
    }

    public String[] getValues() {
        return values;
    }
}
