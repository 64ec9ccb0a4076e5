package org.valnorex.socle.core.utils.exception;

/**
 * Erreur technique de la couche présentation.
 */
public class FrontTechniqueException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The only constructor takes a cause, so the technical failure keeps its original stack trace.
     */
    public FrontTechniqueException(String message, Throwable cause) {
        super(message, cause);
    }
}
