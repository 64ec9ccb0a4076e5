package org.valnorex.services.ria.chat.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import org.valnorex.services.ria.chat.api.services.dto.UserDto;

/**
 * Synchronous GWT RPC contract; every method here must have a matching method in
 * AuthenticationServiceAsync with the same name and an AsyncCallback as last parameter.
 */
public interface AuthenticationService extends RemoteService
{
    /**
     * @return l'utilisateur authentifié.
     */
    UserDto authenticateSSO() throws Exception;

    /**
     * @return valeur indiquant si l'utilisateur est
     *         authentifié.
     */
    Boolean isAuthenticated();

    /**
     * @return les rôles de l'utilisateur authentifié.
     */
    String[] getUserRoles();

     /**
     * annule l'authentification.
     */
    void logout();

    /**
     * Retourne l'utilisateur authentifié.
     * @return l'utilisateur authentifié.
     */
    UserDto getUser();
}
