package org.valnorex.socle.api.webdroits.securite.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Vérification du droit de lecture sur une entité.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface AutoriseEntiteLecture {

	/** Méthode de l'objet appelant qui renvoie l'identifiant de l'entité. */
	String methodeEntiteId() default "getEntiteId";

	/** Méthode de l'objet appelant qui renvoie l'utilisateur connecté. */
	String methodeUtilisateurDto() default "getUtilisateur";

	/** Méthode de l'objet appelant indiquant si l'entité est consultée en page publique. */
	String methodePagePubliqueBln() default "";
}
