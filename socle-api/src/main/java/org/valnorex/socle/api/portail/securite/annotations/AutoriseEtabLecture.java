package org.valnorex.socle.api.portail.securite.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Vérifie que l'utilisateur connecté peut lire les établissements recherchés.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface AutoriseEtabLecture {

	/** Méthode de l'objet appelant qui renvoie la liste des établissements recherchés. */
	String methodeEtabIdList();

	/** Méthode de l'objet appelant qui renvoie l'utilisateur connecté. */
	String methodeUtilisateurDto() default "getUtilisateur";
}
