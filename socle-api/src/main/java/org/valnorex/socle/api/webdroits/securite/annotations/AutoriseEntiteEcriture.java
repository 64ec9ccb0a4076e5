package org.valnorex.socle.api.webdroits.securite.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Vérification du droit d'écriture sur une entité.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface AutoriseEntiteEcriture {

	/** Méthode de l'objet appelant qui renvoie l'identifiant de l'entité. */
	String methodeEntiteId() default "getEntiteId";

	/** Méthode de l'objet appelant qui renvoie l'utilisateur connecté. */
	String methodeUtilisateurDto() default "getUtilisateur";

	/** Valeurs du choix de traitement pour lesquelles le contrôle est actif (vide : toujours). */
	String[] listeTraitementStr() default {};
}
