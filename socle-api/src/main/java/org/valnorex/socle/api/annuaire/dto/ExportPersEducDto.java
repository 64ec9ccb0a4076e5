package org.valnorex.socle.api.annuaire.dto;

import java.util.List;

/**
 * Ligne d'export d'un personnel de l'éducation nationale.
 */
public class ExportPersEducDto extends ExportCompteMotPasseDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    /**
     * Function labels as strings, not FonctionDto objects. The list is stored as passed.
     */
    private List<String> fonctionList;

    public List<String> getFonctionList() {
        return fonctionList;
    }

    public void setFonctionList(List<String> fonctionList) {
        this.fonctionList = fonctionList;
    }

}
