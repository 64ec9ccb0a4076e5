package org.valnorex.services.ria.admin.serveur.aspects;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation pour les méthodes GWT.
 * Cette annotation met à jour le porteur de contexte.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface GwtPorteurContext {
    /**
     * The value is never read by the aspect, so any strings given here have no effect on which
     * porteur is set.
     */
    String[] value() default {""};
}
