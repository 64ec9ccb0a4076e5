/*
 * Comparator that orders ServiceAutreDto objects alphabetically by their label, ignoring case.
 */
package org.valnorex.services.incident.utils;

import org.valnorex.socle.api.admin.dto.ServiceAutreDto;

/**
 * Classe qui definit le tri alphabétique des services.
 */
public class TriAlpha extends Tri {

  public int compare(Object element1Object, Object element2Object){
    
    ServiceAutreDto element1ServiceAutreDto = null, element2ServiceAutreDto = null;
    if (element1Object instanceof ServiceAutreDto) {
      element1ServiceAutreDto = (ServiceAutreDto) element1Object;
    }
    if (element2Object instanceof ServiceAutreDto) {
      element2ServiceAutreDto = (ServiceAutreDto) element2Object;
    }

    // Labels are compared only when both arguments are ServiceAutreDto; if either is null or of
    // another type, the result is 0 and the pair counts as equal. For the labels "accueil" and
    // "Bureau", 'a' comes before 'b', so the result is negative whatever the case.
    if (element1ServiceAutreDto != null && element2ServiceAutreDto != null) {
      return element1ServiceAutreDto.getLibelleStr().compareToIgnoreCase(element2ServiceAutreDto.getLibelleStr());
    }
    return 0;
  
  }
}
