package org.valnorex.socle.core.dao.exception;

/**
 * Erreur technique levée par un DAO (accès à la base).
 */
public class DaoTechniqueException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Keeps the underlying database error as cause, so its stack trace stays attached.
     */
    public DaoTechniqueException(String message, Throwable cause) {
        super(message, cause);
    }
}
