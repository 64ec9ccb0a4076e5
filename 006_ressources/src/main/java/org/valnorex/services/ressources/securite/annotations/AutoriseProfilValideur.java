package org.valnorex.services.ressources.securite.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Permet de vérifier si un profil est en conformité pour avoir droit à certains rôles non rentrés dans le LSU.
 * --------------------------------------------------------------------------------------------------
 * Le responsable établissement doit disposer ou pas de certains rôles, voir la méthode de méthode
 * #filtreListeProfilActifsPourCircuitValidation.
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
@Inherited
public @interface AutoriseProfilValideur {

	/**
	 * Méthode renvoyant la liste des profils actifs (on devrait filtrer via la méthode
	 * #filtreListeProfilActifsPourCircuitValidation)
	 */
	String methodeProfilList();



	/**
	 * Méthode renvoyant l'identifiant ETABID
	 */
	String methodeEtabId();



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
