package org.valnorex.socle.core.utils;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Lecture des libellés d'un fichier de ressources (par défaut "libelles" du classpath).
 */
public class LibelleUtils {

    private String bundleStr = "libelles";

    /**
     * @param clefStr clé du libellé
     * @return le libellé, la clé elle-même s'il est absent
     */
    public String getLibelleParClef(String clefStr) {
        try {
            // The bundle is looked up on every call. A missing bundle and a missing key both
            // return the key itself.
            return ResourceBundle.getBundle(bundleStr).getString(clefStr);
        } catch (MissingResourceException e) {
            return clefStr;
        }
    }

    public void setBundleStr(String bundleStr) {
        this.bundleStr = bundleStr;
    }
}
