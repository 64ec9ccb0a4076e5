package org.valnorex.socle.core.utils;

/**
 * Règles sur le type (profil) d'un utilisateur, sans accès à la requête.
 */
public class UtilisateurUtils {

    /** type de l'administrateur du portail (console d'administration) */
    public static final String TYPE_ADMINISTRATEUR = "ADM";

    /** type de l'administrateur local d'établissement */
    public static final String TYPE_ADMINISTRATEUR_LOCAL = "AL";

    /**
     * @param typeStr type de l'utilisateur
     * @return vrai pour un administrateur du portail ou un administrateur local
     */
    public static boolean isUtilisateurConnecteAdministrateur(String typeStr) {
        // Null or any other type is not an administrator. The match is exact and case-sensitive,
        // so "adm" is rejected.
        return TYPE_ADMINISTRATEUR.equals(typeStr) || TYPE_ADMINISTRATEUR_LOCAL.equals(typeStr);
    }

    /**
     * @param typeStr type de l'utilisateur
     * @return vrai pour un administrateur local
     */
    public static boolean isUtilisateurConnecteAdministrateurLocal(String typeStr) {
        // A portal administrator ("ADM") does not count as local here.
        return TYPE_ADMINISTRATEUR_LOCAL.equals(typeStr);
    }
}
