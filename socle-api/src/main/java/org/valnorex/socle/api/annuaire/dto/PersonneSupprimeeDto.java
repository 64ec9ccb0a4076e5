/*
 * Records a deleted person's profiles as a map whose Long keys each lead to a list of profile
 * strings. The map is null until set and is returned by reference, so changes made through the
 * getter persist in this object.
 */
package org.valnorex.socle.api.annuaire.dto;

import java.util.List;
import java.util.Map;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Personne supprimée et ses profils par établissement.
 */
public class PersonneSupprimeeDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private Map<Long,List<String>> mapProfils;

    public Map<Long,List<String>> getMapProfils() {
        return mapProfils;
    }

    public void setMapProfils(Map<Long,List<String>> mapProfils) {
        this.mapProfils = mapProfils;
    }

}
