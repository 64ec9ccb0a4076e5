package org.valnorex.socle.fmk.ria.serveur.util;

import javax.servlet.http.HttpSession;

/**
 * Accès à la session HTTP du fil courant.
 */
public final class SessionUtil {

    private SessionUtil() {
    }

    /**
     * @return la session de la requête en cours (créée au besoin)
     */
    public static HttpSession getSession() {
        // Passing true creates a session when the request has none.
        return RequestUtil.getRequest().getSession(true);
    }
}
