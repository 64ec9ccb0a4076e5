/*
 * Runtime-retained marker, on a type or method, for a creation-right check; its attributes name
 * accessor methods as strings, and a class-level use passes on to subclasses.
 */
package org.valnorex.services.webconf.securite.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Verification du droit de création.
 *
 * @see AutoriseLecture
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface AutoriseCreation {

  String methodeUtilisateurDto() default "getUtilisateur";

  String methodeChoixTraitementStr() default "getChoixTraitementStr";

  // Empty by default, so no treatment is listed unless set.
  String[] listeTraitementStr() default {};


}
