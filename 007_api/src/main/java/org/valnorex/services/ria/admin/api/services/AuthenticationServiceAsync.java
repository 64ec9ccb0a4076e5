package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.valnorex.services.ria.admin.api.services.dto.UserDto;

/**
 * Version asynchrone de AuthenticationService
 */
public interface AuthenticationServiceAsync
{

    /**
     * Essaie d'authentifier l'utilisateur de façon asynchrone
     * @param username
     * @param password
     * @param callback
     */
    void authenticate(String username, String password, AsyncCallback<Boolean> callback);

    /**
     * Returns through the callback whether the current session is already authenticated.
     */
    void isAuthenticated(AsyncCallback<Boolean> callback);

    /**
     * The callback receives the same String array of roles as the synchronous getUserRoles.
     */
    void getUserRoles(AsyncCallback<String[]> callback);

    void getUser(AsyncCallback<UserDto> callback);

    /**
     * logout returns nothing, so the callback is typed Object and only its success or failure is
     * meaningful.
     */
    void logout(AsyncCallback<Object> callback);
}
