/*
 * Stand-in for the Jira SOAP client's RemoteException (Axis fault sent back by the Jira server).
 */
package org.valnorex.socle.wsjiraclient;

/**
 * Erreur renvoyée par le serveur Jira.
 */
public class RemoteException extends java.rmi.RemoteException {

    /**
     * Axis-generated faults extend AxisFault; this one extends java.rmi.RemoteException directly.
     */
    private static final long serialVersionUID = 1L;

    public RemoteException(String message) {
        super(message);
    }
}
