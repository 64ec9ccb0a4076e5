/*
 * Asynchronous GWT RPC counterpart of the authentication service: each call returns nothing and
 * hands its result, or its failure, to the given callback.
 */
package org.valnorex.services.ria.chat.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.valnorex.services.ria.chat.api.services.dto.UserDto;

public interface AuthenticationServiceAsync
{
    void authenticateSSO(AsyncCallback<UserDto> userDtoAsyncCallback);

    void isAuthenticated(AsyncCallback<Boolean> booleanAsyncCallback);

    void getUserRoles(AsyncCallback<String[]> listAsyncCallback);

    void getUser(AsyncCallback<UserDto> userDtoAsyncCallback);

    void logout(AsyncCallback<Object> objectAsyncCallback);
}
