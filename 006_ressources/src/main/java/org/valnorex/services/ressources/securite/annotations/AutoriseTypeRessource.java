package org.valnorex.services.ressources.securite.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.valnorex.services.ressources.utils.ConstantesRessources;

/**
 * Permet de vérifier si un utilisateur dispose des droits pour gérer ou consulter un type ressource. --------------------------------------------------------------------------------------------------
 */
@Retention(RetentionPolicy.RUNTIME)

@Target({ElementType.TYPE,ElementType.METHOD})
@Inherited
public @interface AutoriseTypeRessource
 {
	/**
   * Méthode renvoyant l'identifiant ETABID
   */
  String methodeEtabId();
	
	/**
   * Méthode renvoyant l'identifiant TYPERESSOURCEID
   */
  String methodeTypeRessourceId();

  /**
   * Le nom de la méthode de l'objet appelant, permettant de récupérer le paramètre. 
   * La classe appelante doit impléméntéer le marqueur :
   * org.valnorex.services.ressources.securite.activation.model.IActivationSecuriteModel.
   * Par défaut, getUtilisateur.
   */
  String methodeUtilisateurDto() default "getUtilisateur";
	
  /**
   * Le role qui doit disposer l'utilisateur accédant à la ressource (normal, responsable service).
   */
  String roleATester() default ConstantesRessources.SECURITE_ACCES_NORMAL;  
  
  /**
   * Permet à la méthode appelante de définir le role par l'utilisateur pour un type de ressource.
   */
  String methodeRoleATester() default "" ;
  
  /**
   * Le nom de la méthode de l'objet appelant, permettant de récupérer le paramètre. 
   * La classe appelante doit impléméntéer le marqueur :
   * org.valnorex.services.ressources.securite.activation.model.IActivationSecuriteModel.
   * 
   * Par défaut, getChoixTraitementStr(). Permet de traiter différemment les cas suivant cette valeur (ex:: suppression ou consultation)
   */
  String methodeChoixTraitementStr() default "getChoixTraitementStr";
  
  /**
   * La liste des valeurs de la propriété definie par la méthodeChoixTraitementStr pour laquelle le contrôle va être activé.
   */
  String[] listeTraitementStr() default {};

}
