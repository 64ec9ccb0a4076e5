package org.valnorex.socle.fmk.ria.serveur.util;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Accès à la requête HTTP du fil courant (posée par le RequestContextListener de Spring).
 */
public final class RequestUtil {

    private RequestUtil() {
    }

    /**
     * @return la requête en cours
     */
    public static HttpServletRequest getRequest() {
        // Spring throws IllegalStateException when no request is bound to the current thread. The
        // cast requires servlet request attributes.
        return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
    }

    /**
     * @param nom nom de l'en-tête
     * @return la valeur de l'en-tête de la requête en cours, null si absent
     */
    public static String getHeader(String nom) {
        return getRequest().getHeader(nom);
    }
}
