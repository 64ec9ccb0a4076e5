/*
 * Stand-in for the Jira SOAP client's RemoteAuthenticationException (fault sent back by the Jira server).
 */
package org.valnorex.socle.wsjiraclient;

/**
 * Erreur Jira : jeton ou identifiants refusés.
 */
public class RemoteAuthenticationException extends RemoteException {

    private static final long serialVersionUID = 1L;

    public RemoteAuthenticationException(String message) {
        super(message);
    }
}
