package org.valnorex.services.ressources.utils;

import java.util.Comparator;

import org.valnorex.socle.api.webdroits.dto.RelGroupeDto;

/**
 * Cette classe permet de trier une liste de RelGroupeDto par ordre alphabetique en fonction du libelle du
 * groupe.
 * 
 *
 */
public class SortByRelGroupeDtoLibelle implements Comparator<RelGroupeDto> {

   /**
    * Cette methode permet de trier une liste de RelGroupeDto
    * 
    *  @param o1 first object to compare
    *  @param o2 second object to compare
    */
   public int compare(RelGroupeDto o1, RelGroupeDto o2) {
      // Entries with no label sort last; two such entries each compare as greater than the other.
      if ((o1 != null && o1.getLibellePrincGroupeStr() != null)) {
         if ((o2 != null && o2.getLibellePrincGroupeStr() != null)) {
            return o1.getLibellePrincGroupeStr().compareToIgnoreCase(o2.getLibellePrincGroupeStr());
         } else {
            // A present label sorts before a missing one.
            return -1;
         }
      } else {
         return 1;
      }
   }
}
