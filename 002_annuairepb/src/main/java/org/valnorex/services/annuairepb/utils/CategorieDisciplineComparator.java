/*
 * Orders discipline categories by their label, for sorting lists of them.
 */
package org.valnorex.services.annuairepb.utils;

import java.util.Comparator;

import org.valnorex.socle.api.annuaire.dto.CategorieDisciplineDto;

/**
 * Comparaison des CategorieDiscipline en vue du tri.
 *
 */
public class CategorieDisciplineComparator implements Comparator<CategorieDisciplineDto> {

    /**
     * Uses String.compareTo, which is case-sensitive, so "Zoologie" sorts before "arts"; a null
     * label throws NullPointerException.
     */
    public int compare(CategorieDisciplineDto categorieDiscipline1,
                       CategorieDisciplineDto categorieDiscipline2) {
        return categorieDiscipline1.getLibelle().compareTo(categorieDiscipline2.getLibelle());
    }
}
