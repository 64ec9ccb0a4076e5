package org.valnorex.socle.api.webdroits.securite.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Vérification du droit de gestion (droits et permissions) sur une entité.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface AutoriseEntiteGestion {

	/** Méthode de l'objet appelant qui renvoie l'identifiant de l'entité. */
	String methodeEntiteId() default "getEntiteId";

	/** Méthode de l'objet appelant qui renvoie le NomAppliEnum de l'application. */
	String methodeNomAppliEnum() default "getNomAppliEnum";
}
