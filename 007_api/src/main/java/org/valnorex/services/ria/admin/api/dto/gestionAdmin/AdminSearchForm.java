/*
 * Holds administrator search filters in the GXT BaseModel property map under the keys academieId,
 * profilId and login. The getters apply no default, so a filter that was never set reads as null,
 * and the two Integer filters must be null-checked before they are unboxed.
 */
package org.valnorex.services.ria.admin.api.dto.gestionAdmin;

import com.extjs.gxt.ui.client.data.BaseModel;

/**
 * Critères de recherche des administrateurs.
 */
public class AdminSearchForm extends BaseModel {

    private static final long serialVersionUID = 1L;

    public Integer getAcademieId() {
        return get("academieId");
    }

    public void setAcademieId(Integer academieId) {
        set("academieId", academieId);
    }

    public Integer getProfilId() {
        return get("profilId");
    }

    public void setProfilId(Integer profilId) {
        set("profilId", profilId);
    }

    public String getLogin() {
        return get("login");
    }

    public void setLogin(String login) {
        set("login", login);
    }
}
