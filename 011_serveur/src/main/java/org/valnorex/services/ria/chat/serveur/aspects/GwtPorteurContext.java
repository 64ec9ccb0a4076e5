package org.valnorex.services.ria.chat.serveur.aspects;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation pour indiquer d'activer le porteur pour la méthode
 *
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface GwtPorteurContext {
    // The aspect acts on the presence of this annotation alone and never reads these values.
    public String[] value() default "";
}
