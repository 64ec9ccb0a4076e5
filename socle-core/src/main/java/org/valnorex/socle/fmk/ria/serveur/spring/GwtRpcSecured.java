package org.valnorex.socle.fmk.ria.serveur.spring;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Méthode GWT-RPC réservée à un utilisateur connecté ; si des rôles sont donnés, l'utilisateur doit
 * en posséder au moins un (ROLE_ADMIN, ROLE_ADMIN_ACADEMIE, ROLE_ADMIN_ACCOMPAGNEMENT,
 * ROLE_ADMIN_LOCAL...).
 */
@Target({ElementType.METHOD, ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface GwtRpcSecured {
    /** Rôles autorisés (vide : tout utilisateur connecté). */
    String[] value() default {};
}
