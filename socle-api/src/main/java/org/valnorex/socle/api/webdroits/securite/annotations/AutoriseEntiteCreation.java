package org.valnorex.socle.api.webdroits.securite.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Vérification du droit de création d'une entité dans une application.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface AutoriseEntiteCreation {

	/** Nom de la webapp (contexte) de l'application. */
	String webappStr() default "";

	/** Méthode de l'objet appelant qui renvoie l'utilisateur connecté. */
	String methodeUtilisateurDto() default "getUtilisateur";

	/** Valeurs du choix de traitement pour lesquelles le contrôle est actif (vide : toujours). */
	String[] listeTraitementStr() default {};
}
