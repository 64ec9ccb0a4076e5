package org.valnorex.services.ria.admin.ihm.modules.login.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.puremvc.java.multicore.interfaces.IProxy;

/**
 * Interface pour identifier un proxy d'authentification.
 */
public interface LoginProxy extends IProxy {
    /**
     * Authentifier l'utilisateur.
     *
     * @param login le login de l'utilisateur
     * @param password son mot de passe
     * @param emitterCallBack l'objet callback pour gérer la réponse
     */
    void authenticate(String login, String password, AsyncCallback<Boolean> emitterCallBack);

    /**
     * Retourne l'utilisateur connecté avec le socle valnorex
     *
     * @return un objet User
     */
    Object getConnectedUser();

    /**
     * Retourne les rôles de l'utilisateur au format de la forme
     * role1/role2/...
     *
     * @return les rôles de l'utilisateurs
     */
    String getConnectedUserRoles();

    /**
     * Déconnecte l'utilisateur actuellement connecté.
     *
     * @param emitterCallBack le callback asynchrone
     */
    void logout(AsyncCallback<Object> emitterCallBack);
}
