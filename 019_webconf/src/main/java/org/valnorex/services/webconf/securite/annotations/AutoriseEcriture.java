/*
 * Runtime-retained marker, on a type or method, for a write-right check; besides the creation
 * attributes it names a session id accessor, and a class-level use is inherited.
 */
package org.valnorex.services.webconf.securite.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Verification du droit d'écriture.
 *
 * @see AutoriseLecture
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface AutoriseEcriture {

  // Method name as a string, defaulting to getSessionPlanifieId.
  String methodeSessionId() default "getSessionPlanifieId";

  String methodeUtilisateurDto() default "getUtilisateur";

  String methodeChoixTraitementStr() default "getChoixTraitementStr";

  String[] listeTraitementStr() default {};


}
