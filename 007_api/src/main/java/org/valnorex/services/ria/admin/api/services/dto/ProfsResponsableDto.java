/*
 * Holds a class and subject pairing as a GXT tree node, with both values stored only in the
 * inherited property map.
 */
package org.valnorex.services.ria.admin.api.services.dto;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

/**
 * Dto des différentes associations profs responsables.
 * 
 */
public class ProfsResponsableDto extends BaseTreeModel {

    private static final long serialVersionUID = 143219922085005768L;

    public ProfsResponsableDto() {

    }

    /**
     * The class label goes under the key name and the subject under the key matiere.
     */
    public ProfsResponsableDto(String classeStr, String matiereStr) {
        set("name", classeStr);
        set("matiere", matiereStr);
    }

}
