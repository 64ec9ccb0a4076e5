/*
 * Carries an establishment course's id and label as entries in a GXT BaseModel property map, read
 * and written under the same keys.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

/**
 * Filière d'un établissement.
 */
public class FiliereData extends BaseModel {

    private static final long serialVersionUID = 1L;

    public Long getId() {
        return get("id");
    }

    public void setId(Long id) {
        set("id", id);
    }

    public String getLibelle() {
        return get("libelle");
    }

    public void setLibelle(String libelle) {
        set("libelle", libelle);
    }
}
