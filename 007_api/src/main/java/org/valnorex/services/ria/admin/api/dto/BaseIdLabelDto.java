/*
 * Holds an identifier and a label as entries of the GXT BaseModel property map. The label is kept
 * under the key "name", so the typed accessors, toString and any code using the raw keys all read
 * the same two entries.
 */
package org.valnorex.services.ria.admin.api.dto;

import com.extjs.gxt.ui.client.data.BaseModel;

import java.io.Serializable;

/**
 * 
 * Modèle permettant de sotcker un couple id-données
 *
 */
public class BaseIdLabelDto extends BaseModel implements Serializable {
    private static final long serialVersionUID = 2749514805577393902L;
    
    public BaseIdLabelDto() {
    }

    public BaseIdLabelDto(String id, String label) {
        set("id", id);
        set("name", label);
    }
    
    public String getId() {
        // Whatever object is stored under "id" is returned through its toString, so a numeric id
        // set through the raw key still comes back as text. A missing id gives null.
        Object valueId = get("id");
        return valueId == null ? null : valueId.toString();
    }

    public void setId(String id) {
        set("id", id);
    }
    
    public String getLabel() {
        return get("name");
    }

    public void setLabel(String label) {
        set("name", label);
    }
    
    @Override
    public String toString() {
        // Prefers the label, falls back to the id, and returns null when both are missing.
        if (get("name") == null) {
            if (get("id") != null)
                return get("id").toString();
            else
                return null;
        } else
            return get("name");
    }
}
