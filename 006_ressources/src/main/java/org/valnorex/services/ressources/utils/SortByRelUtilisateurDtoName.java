package org.valnorex.services.ressources.utils;

import java.util.Comparator;

import org.valnorex.socle.api.webdroits.dto.RelUtilisateurDto;

/**
 * Cette classe permet de trier une liste d'utilisateur par ordre alphabetique en fonction de leur libelle.
 * 
 */
public class SortByRelUtilisateurDtoName implements Comparator<RelUtilisateurDto> {

   /**
    * Cette methode permet de trier une liste d'utilisateur par ordre alphabetique
    * 
    * @param o1 first object to compare
    * @param o2 second object to compare
    */
   public int compare(RelUtilisateurDto o1, RelUtilisateurDto o2) {
      // Null users or users without a label go to the end; two of them each compare as greater
      // than the other.
      if ((o1 != null && o1.getLibellePrincUtilisateurStr() != null)) {
         if ((o2 != null && o2.getLibellePrincUtilisateurStr() != null)) {
            return o1.getLibellePrincUtilisateurStr().compareToIgnoreCase(o2.getLibellePrincUtilisateurStr());
         } else {
            // A present label sorts before a missing one.
            return -1;
         }
      } else {
         return 1;
      }
   }

}
