/*
 * Synchronous GWT RPC contract for sign-in: authenticate takes a username and password and returns
 * a Boolean, while the other methods report authentication state, roles and user, or log out.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import org.valnorex.services.ria.admin.api.services.dto.UserDto;

public interface AuthenticationService
        extends RemoteService
{

    /**
     * Essaie d'authentifier l'utilisateur de façon synchrone
     * @param username
     * @param password
     */
    Boolean authenticate (String username, String password) throws Exception;

    Boolean isAuthenticated();

    String [] getUserRoles();

    void logout();

    UserDto getUser();
}
