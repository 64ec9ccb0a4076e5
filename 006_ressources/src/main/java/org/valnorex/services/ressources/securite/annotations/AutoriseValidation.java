package org.valnorex.services.ressources.securite.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Permet de vérifier si un utilisateur dispose des droits de modification
 * pour une reservation. --------------------------------------------------------------------------------------------------
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
@Inherited
public @interface AutoriseValidation {


    /**
     * Méthode renvoyant les identifiants des reservations à tester. Il faut
     * que l'utilisateur accaparé soit celui qui a été autorisé à traiter la demande.
     */
    String methodeReservationIdAValiderList();


    /**
     * Le nom de la méthode de l'objet appelant, permettant de récupérer le paramètre.
     * La classe appelante doit impléméntéer le marqueur :
     * org.valnorex.services.ressources.securite.activation.model.IActivationSecuriteModel.
     * Par défaut, getUtilisateur.
     */
    String methodeUtilisateurDto() default "getUtilisateur";


    /**
     * Le nom de la méthode de l'objet appelant, permettant de récupérer le paramètre.
     * La classe appelante doit impléméntéer le marqueur :
     * org.valnorex.services.ressources.securite.activation.model.IActivationSecuriteModel.
     * <p/>
     * Par défaut, getChoixTraitementStr(). Permet de traiter différemment les cas suivant cette valeur (ex:: suppression ou consultation)
     */
    String methodeChoixTraitementStr() default "getChoixTraitementStr";


    /**
     * La liste des valeurs de la propriété definie par la méthodeChoixTraitementStr
     * pour laquelle le contrôle va être activé.
     */
    String[] listeTraitementStr() default {};


    /**
     * Permet de controler l'accès à une réservation périodique.
     */
    boolean detailsPeriodiqueBln();
}
