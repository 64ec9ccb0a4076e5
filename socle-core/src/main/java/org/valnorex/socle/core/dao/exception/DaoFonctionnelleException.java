package org.valnorex.socle.core.dao.exception;

/**
 * Erreur fonctionnelle levée par un DAO, porteuse d'un code d'erreur.
 */
public class DaoFonctionnelleException extends Exception {

    private static final long serialVersionUID = 1L;

    /** code de l'erreur fonctionnelle */
    private String errorCode;

    /**
     * The code is stored as given, null included, and getErrorCode returns it unchanged for
     * callers to match on.
     */
    public DaoFonctionnelleException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
