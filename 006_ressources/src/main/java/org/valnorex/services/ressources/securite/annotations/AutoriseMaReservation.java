package org.valnorex.services.ressources.securite.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Définition de l'annotation d'autorisation à gérer ses propres réservations.
 * ---------------------------------------------------------------------------
 * L'utilisateur doit être enregistré dans la session sous le nom utilisateurDto. Cette
 * méthode doit aussi être appelé à partir d'une classe impléméntant le marqueur
 * org.valnorex.services.ressources.securite.activation.model.IActivationSecuriteModel.
 */

@Retention(RetentionPolicy.RUNTIME)

@Target({ElementType.TYPE, ElementType.METHOD})
@Inherited
public @interface AutoriseMaReservation {
	/**
	 * Méthode renvoyant l'identifiant de la reservation à tester. Il faut que l'utilisateur accaparé soit celui qui a
	 * faite la demande
	 */
	String methodeMaReservationId();


	/**
	 * Le nom de la méthode de l'objet appelant, permettant de récupérer le paramètre. La classe appelante doit
	 * impléméntéer le marqueur : org.valnorex.services.ressources.securite.activation.model.IActivationSecuriteModel. Par
	 * défaut, getUtilisateur.
	 */
	String methodeUtilisateurDto() default "getUtilisateur";

	/**
	 * Le nom de la méthode permettant d'obtenir une reservation périodique pour RESA_PARENT_ID, RESA_DUREE_BLN ou
	 * RESA_PERIODICITE_ID != 0 c'est un reservation périodiques
	 */
	String methodeReservationPeriodiqueBln();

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
