package org.valnorex.socle.core.utils;

/**
 * Porteur (code du projet ENT) de la requête ou du traitement en cours, gardé pour le fil courant.
 */
public final class PorteurContextHolder {

    /**
     * Each thread sees only its own value. The value stays set on that thread until
     * setPorteur(null) is called.
     */
    private static final ThreadLocal<String> PORTEUR = new ThreadLocal<String>();

    private PorteurContextHolder() {
    }

    /**
     * @return le code du porteur courant, null si aucun n'est posé
     */
    public static String getPorteurStr() {
        return PORTEUR.get();
    }

    /**
     * @param porteurStr code du porteur du fil courant (null l'efface)
     */
    public static void setPorteur(String porteurStr) {
        if (porteurStr == null) {
            // remove() rather than set(null), so the thread keeps no entry at all.
            PORTEUR.remove();
        } else {
            PORTEUR.set(porteurStr);
        }
    }
}
