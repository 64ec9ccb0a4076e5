package org.valnorex.socle.core.utils;

/**
 * Contrôles de format des saisies.
 */
public final class ValidatorUtils {

    private ValidatorUtils() {
    }

    /**
     * @param telephoneStr numéro saisi (espaces, points et tirets admis)
     * @return vrai pour un numéro français à 10 chiffres commençant par 0, ou +33 suivi de 9 chiffres
     */
    public static boolean isPhoneValid(String telephoneStr) {
        if (telephoneStr == null) {
            return false;
        }
        // Spaces, dots and hyphens are removed before matching, so "01.23 45-67-89" becomes
        // "0123456789" and is accepted. Any other character, such as a parenthesis, makes the
        // number invalid.
        String numeroStr = telephoneStr.replaceAll("[ .\\-]", "");
        return numeroStr.matches("0[1-9][0-9]{8}") || numeroStr.matches("\\+33[1-9][0-9]{8}");
    }
}
