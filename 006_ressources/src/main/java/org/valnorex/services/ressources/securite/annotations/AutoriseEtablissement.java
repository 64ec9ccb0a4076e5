package org.valnorex.services.ressources.securite.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.valnorex.services.ressources.utils.ConstantesRessources;

/**
 * Permet de vérifier si un responsable établissement a accès à un établissement.
 * Le responsable établissement peut avoir accès en lecture à un établissement (par le biais d'un groupe de droit).
 */

@Retention(RetentionPolicy.RUNTIME)

@Target({ElementType.TYPE, ElementType.METHOD})
@Inherited
public @interface AutoriseEtablissement {
	/**
	 * Méthode renvoyant l'identifiant ETABID
	 */
	String methodeEtabId();



	// The role to check when none is given is SECURITE_ACCES_NORMAL, the same default
	// AutoriseTypeRessource uses. This annotation has no methodeRoleATester, so the role can only
	// be set statically here.
	String roleATester() default ConstantesRessources.SECURITE_ACCES_NORMAL;


	/**
	 * Le nom de la méthode de l'objet appelant, permettant de récupérer le paramètre. La classe appelante doit
	 * impléméntéer le marqueur : org.valnorex.services.ressources.securite.activation.model.IActivationSecuriteModel. Par
	 * défaut, getUtilisateur.
	 */
	String methodeUtilisateurDto() default "getUtilisateur";

	/**
	 * Le nom de la méthode de l'objet appelant, permettant de récupérer le paramètre. La classe appelante doit
	 * impléméntéer le marqueur : org.valnorex.services.ressources.securite.activation.model.IActivationSecuriteModel. Par
	 * défaut, getChoixTraitementStr(). Permet de traiter différemment les cas suivant cette valeur (ex:: suppression ou
	 * consultation)
	 */
	String methodeChoixTraitementStr() default "getChoixTraitementStr";

	/**
	 * La liste des valeurs de la propriété definie par la méthodeChoixTraitementStr pour laquelle le contrôle va être
	 * activé.
	 */
	String[] listeTraitementStr() default {};
}
