package org.valnorex.socle.core.web.utils;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

import com.opensymphony.xwork2.Action;

/**
 * Réponse d'erreur des appels Ajax.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /**
     * Répond une erreur 500 à l'appel Ajax en cours.
     * @return Action.NONE (la réponse est écrite)
     */
    public static String retourneErreurAjax() {
        try {
            HttpServletResponse response = ServletActionContext.getResponse();
            // A committed response can no longer take an error status, and sendError would throw
            // IllegalStateException.
            if (response != null && !response.isCommitted()) {
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        } catch (IOException e) {
            // la réponse est déjà partie
        }
        // NONE so that Struts renders no result over the error.
        return Action.NONE;
    }
}
