package org.valnorex.socle.core.utils;

import java.text.Normalizer;

/**
 * Mise en forme des noms et prénoms de personnes.
 */
public final class StringUtilsENT {

    private StringUtilsENT() {
    }

    /**
     * @param nomStr nom
     * @return le nom en majuscules (null reste null)
     */
    public static String formateNom(String nomStr) {
        // Trimmed, then uppercased with the default locale.
        return nomStr == null ? null : nomStr.trim().toUpperCase();
    }

    /**
     * Met une majuscule au début de chaque partie du prénom (séparées par espace ou tiret).
     * @param prenomStr prénom, ex. "jean-pierre"
     * @return le prénom formaté, ex. "Jean-Pierre"
     */
    public static String formatePrenom(String prenomStr) {
        if (prenomStr == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean debut = true;
        for (char c : prenomStr.trim().toLowerCase().toCharArray()) {
            sb.append(debut ? Character.toUpperCase(c) : c);
            // Only the character after a space or hyphen is capitalised. An apostrophe, for
            // example, leaves the next letter lowercase. Example: "  jean-PIERRE " gives
            // "Jean-Pierre".
            debut = c == ' ' || c == '-';
        }
        return sb.toString();
    }

    /**
     * @param texteStr texte
     * @return le texte sans accents
     */
    public static String supprimeAccent(String texteStr) {
        if (texteStr == null) {
            return null;
        }
        // NFD splits an accented letter into its base letter and a combining mark, and the marks
        // are then removed. Example: "Élève" gives "Eleve".
        return Normalizer.normalize(texteStr, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }
}
