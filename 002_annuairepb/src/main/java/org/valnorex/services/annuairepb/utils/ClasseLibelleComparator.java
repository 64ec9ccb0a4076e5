package org.valnorex.services.annuairepb.utils;

import java.util.Comparator;

import org.valnorex.socle.api.annuaire.dto.ClasseDto;

/**
 * Comparaison des Classe en vue du tri par code.
 *
 */
public class ClasseLibelleComparator implements Comparator<ClasseDto> {

    /**
     * Despite the class name, sorts by code, not libelle; a null code throws NullPointerException.
     */
    public int compare(ClasseDto classe1, ClasseDto classe2) {
        return classe1.getCode().compareTo(classe2.getCode());
    }
}
