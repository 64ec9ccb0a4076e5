package org.valnorex.socle.api.portail.securite.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Contrôle d'accès délégué à une méthode booléenne de l'objet appelant.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface Autorise {

	/** Méthode booléenne de l'objet appelant qui autorise l'accès. */
	String methodeControle() default "isAutorise";

	/** Valeurs du choix de traitement pour lesquelles le contrôle est actif (vide : toujours). */
	String[] listeTraitementStr() default {};
}
