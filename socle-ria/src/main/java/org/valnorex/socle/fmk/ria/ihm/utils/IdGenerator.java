package org.valnorex.socle.fmk.ria.ihm.utils;

/**
 * Fabrique les identifiants de notification : nom complet de la classe + "_" + nom.
 * Le nom complet évite les collisions entre classes de même nom simple.
 */
public final class IdGenerator {

    private IdGenerator() {
    }

    public static String getId(Class<?> classe, String nom) {
        // Example: class a.b.Foo with "INIT" gives "a.b.Foo_INIT".
        return classe.getName() + "_" + nom;
    }
}
