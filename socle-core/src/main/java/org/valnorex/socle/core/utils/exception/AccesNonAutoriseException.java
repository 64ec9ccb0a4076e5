package org.valnorex.socle.core.utils.exception;

/**
 * Levée quand l'utilisateur connecté n'a pas accès au service ou à la donnée demandée.
 */
public class AccesNonAutoriseException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Checked exception: every caller must catch or declare it.
     */
    public AccesNonAutoriseException() {
        super();
    }

    public AccesNonAutoriseException(String message) {
        super(message);
    }
}
