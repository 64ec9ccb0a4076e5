package org.valnorex.socle.core.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Liens qui passent par la redirection interne du portail vers un service.
 */
public final class RedirectionServiceUtils {

    /** chemin de la redirection interne d'une application */
    public static final String CHEMIN_REDIRECTION = "redirectionService";

    private RedirectionServiceUtils() {
    }

    /**
     * @param serviceId identifiant du service visé
     * @param urlStr page du service (relative), peut être vide
     * @return le lien "redirectionService?serviceId=..&urlStr=.."
     */
    public static String genereURLRedirection(Long serviceId, String urlStr) {
        try {
            // Only urlStr is encoded, and null becomes an empty parameter. Example: (12, "a b/c")
            // gives "redirectionService?serviceId=12&urlStr=a+b%2Fc". A null serviceId is written
            // as "null".
            return CHEMIN_REDIRECTION + "?serviceId=" + serviceId + "&urlStr="
                    + URLEncoder.encode(urlStr == null ? "" : urlStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every JVM supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
