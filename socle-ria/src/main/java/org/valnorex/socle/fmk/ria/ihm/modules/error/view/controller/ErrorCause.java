/*
 * Immutable holder for a technical error's code, message and optional cause, read back by the
 * error module's command.
 */
package org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller;

/**
 * Cause d'une erreur technique, corps de la notification "TechErr_LAUNCH_ACTIVITY".
 */
public class ErrorCause {

    private final String code;

    private final String message;

    private final Throwable cause;

    public ErrorCause(String code, String message) {
        // This form leaves the cause null, so the error is logged without a throwable.
        this(code, message, null);
    }

    public ErrorCause(String code, String message, Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getCause() {
        return cause;
    }
}
