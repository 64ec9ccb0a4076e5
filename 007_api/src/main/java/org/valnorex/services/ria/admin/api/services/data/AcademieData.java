package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

/**
 * Académie : identifiant et libellé (propriété "nom", que les listes déroulantes affichent).
 */
public class AcademieData extends BaseModel {

    private static final long serialVersionUID = 1L;

    public Integer getId() {
        return get("id");
    }

    public void setId(Integer id) {
        set("id", id);
    }

    public String getLabel() {
        return get("nom");
    }

    public void setLabel(String label) {
        set("nom", label);
    }

    /** Libellé, tel que l'affiche la colonne académie d'une liste. */
    @Override
    public String toString() {
        return getLabel() == null ? "" : getLabel();
    }
}
