package org.valnorex.socle.core.business.exception;

/**
 * Erreur fonctionnelle levée par un objet métier, porteuse d'un code d'erreur.
 */
public class ServiceFonctionnelleException extends Exception {

    private static final long serialVersionUID = 1L;

    /** code de l'erreur fonctionnelle */
    private String errorCode;

    /**
     * @param errorCode code de l'erreur
     * @param message message de l'erreur
     */
    public ServiceFonctionnelleException(String errorCode, String message) {
        super(message);
        // errorCode is stored as given, null included.
        this.errorCode = errorCode;
    }

    /**
     * @param errorCode code de l'erreur
     * @param message message de l'erreur
     * @param cause cause de l'erreur
     */
    public ServiceFonctionnelleException(String errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /**
     * The code a caller branches on, such as one of the CODE_ constants of FtpBusiness.
     */
    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
