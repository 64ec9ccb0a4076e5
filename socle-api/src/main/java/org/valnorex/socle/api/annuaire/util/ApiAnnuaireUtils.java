package org.valnorex.socle.api.annuaire.util;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Utilitaires communs de l'API annuaire.
 */
public final class ApiAnnuaireUtils {

    private ApiAnnuaireUtils() {
    }

    /**
     * Trie la liste sur la propriété nommée (lue par son getter), ordre croissant si ordre vaut 0,
     * décroissant sinon ; les valeurs nulles passent en premier.
     */
    public static <T> void orderBy(List<T> liste, final String propriete, final int ordre) {
        // Null, empty or one-element lists return at once, so no getter is read for them.
        if (liste == null || liste.size() < 2) {
            return;
        }
        Collections.sort(liste, new Comparator<T>() {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            public int compare(T o1, T o2) {
                Comparable v1 = (Comparable) lire(o1, propriete);
                Comparable v2 = (Comparable) lire(o2, propriete);
                // Nulls rank below any value. A non-zero ordre negates the whole result, so in
                // descending order the nulls come last.
                int res = v1 == null ? (v2 == null ? 0 : -1) : (v2 == null ? 1 : v1.compareTo(v2));
                return ordre == 0 ? res : -res;
            }
        });
    }

    private static Object lire(Object objet, String propriete) {
        try {
            // The getter is "get" plus the property with its first letter upper-cased, so "nom"
            // reads getNom(). It must be public. Any lookup or call failure becomes
            // IllegalArgumentException.
            Method getter = objet.getClass().getMethod("get" + Character.toUpperCase(propriete.charAt(0)) + propriete.substring(1));
            return getter.invoke(objet);
        } catch (Exception e) {
            throw new IllegalArgumentException("Propriété illisible : " + propriete, e);
        }
    }
}
