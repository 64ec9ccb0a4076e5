/*
 * Carries a user's tracking-tool account, with its id, login and password, as BaseModel properties
 * read and written under matching keys.
 */
package org.valnorex.services.ria.admin.api.services.dto;

import com.extjs.gxt.ui.client.data.BaseModel;

/**
 * Compte de l'outil de suivi (JIRA) d'un utilisateur.
 */
public class UserJiraDto extends BaseModel {

    private static final long serialVersionUID = 1L;

    public Long getId() {
        return get("id");
    }

    public void setId(Long id) {
        set("id", id);
    }

    public String getLogin() {
        return get("login");
    }

    public void setLogin(String login) {
        set("login", login);
    }

    public String getMotDePasse() {
        return get("motDePasse");
    }

    public void setMotDePasse(String motDePasse) {
        set("motDePasse", motDePasse);
    }
}
