/*
 * Pairs a String id with a display label for drop-down lists, stored as BaseModel properties "id"
 * and "name".
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.view.model;

import com.extjs.gxt.ui.client.data.BaseModel;

/**
 * Couple identifiant ("id") et libellé ("name") pour les listes déroulantes.
 */
public class IdLabelModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    public IdLabelModel() {
    }

    public IdLabelModel(String id, String label) {
        set("id", id);
        set("name", label);
    }

    public String getId() {
        return get("id");
    }

    public String getLabel() {
        return get("name");
    }

    @Override
    public String toString() {
        // Returns the label stored under "name", so widgets that print the object show the label.
        // It returns null if no label was set.
        return getLabel();
    }
}
