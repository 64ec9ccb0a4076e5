/*
 * Holds one staff member attached to an establishment as a GXT tree node, with all its data kept
 * only in the inherited property map.
 */
package org.valnorex.services.ria.admin.api.services.dto;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

/**
 * Dto des personnels rattachés à l'établissement.
 * 
 */
public class PersResponsableDto extends BaseTreeModel {

    private static final long serialVersionUID = 143219922085005768L;

    public PersResponsableDto() {

    }

    /**
     * The login is stored under the key alias and the name under the key name.
     */
    public PersResponsableDto(String personneId, String nomStr,
            String profilStr, String loginStr) {
        set("id", personneId);
        set("name", nomStr);
        set("profil", profilStr);
        set("alias", loginStr);
    }

}
