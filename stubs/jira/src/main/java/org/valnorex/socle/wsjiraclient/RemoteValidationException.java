/*
 * Stand-in for the Jira SOAP client's RemoteValidationException (fault sent back by the Jira server).
 */
package org.valnorex.socle.wsjiraclient;

/**
 * Erreur Jira : données refusées.
 */
public class RemoteValidationException extends RemoteException {

    private static final long serialVersionUID = 1L;

    public RemoteValidationException(String message) {
        super(message);
    }
}
