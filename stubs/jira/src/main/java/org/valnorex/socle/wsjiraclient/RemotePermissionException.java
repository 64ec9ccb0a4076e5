/*
 * Stand-in for the Jira SOAP client's RemotePermissionException (fault sent back by the Jira server).
 */
package org.valnorex.socle.wsjiraclient;

/**
 * Erreur Jira : droit insuffisant.
 */
public class RemotePermissionException extends RemoteException {

    private static final long serialVersionUID = 1L;

    public RemotePermissionException(String message) {
        super(message);
    }
}
