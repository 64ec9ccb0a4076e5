/*
 * Checked exception for technical failures; unlike the functional exception it holds no error
 * code, only a message and an optional cause.
 */
package org.valnorex.socle.core.business.exception;

/**
 * Erreur technique levée par un objet métier.
 */
public class ServiceTechniqueException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServiceTechniqueException() {
        super();
    }

    public ServiceTechniqueException(String message) {
        super(message);
    }

    public ServiceTechniqueException(String message, Throwable cause) {
        super(message, cause);
    }
}
