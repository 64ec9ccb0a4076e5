package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

/**
 * Académie : identifiant et libellé (propriété "nom", que les listes déroulantes affichent).
 * Une académie créée vide (administrateur sans académie) a l'identifiant 0.
 */
public class AcademieData extends BaseModel {

    private static final long serialVersionUID = 1L;

    /**
     * Id 0 marks an academy not chosen, so a new instance never returns a null id.
     */
    public AcademieData() {
        setId(0);
    }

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
        // A missing label shows as empty text rather than "null".
        return getLabel() == null ? "" : getLabel();
    }
}
