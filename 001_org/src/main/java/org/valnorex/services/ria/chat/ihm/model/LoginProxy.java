/*
 * Runs single sign-on through the remote authentication service and keeps the returned UserDto as
 * the connected user. getConnectedUser exposes that user until a logout or a failed authentication
 * clears it. Authentication reports true to the caller when a user came back, false when the
 * server answered null, and passes errors through. Logout contacts the server only while a user is
 * held.
 */
package org.valnorex.services.ria.chat.ihm.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.valnorex.services.ria.chat.api.services.AuthenticationServiceAsync;
import org.valnorex.services.ria.chat.api.services.dto.UserDto;
import org.valnorex.services.ria.chat.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class LoginProxy extends BaseProxy {

	private UserDto userDto = null;

	private AuthenticationServiceAsync authenticationService = null;

	public LoginProxy(String name) {
		super(name);
		authenticationService = ServiceFactory.getInstance()
				.getAuthentication();
	}

	/**
	 * Authenticate through the SSO authentication service
	 * 
	 */
	public void authenticateSSO(final AsyncCallback<Boolean> emitterCallBack) {
		Log.debug("About to call authentication service.");

		authenticationService
				.authenticateSSO(new AsyncCallback<UserDto>() {

					public void onFailure(Throwable caught) {
						Log.error("Error : authenticationServiceAsync.authenticate!");
						// Clearing on failure keeps an earlier user from staying connected after a
						// failed retry.
						userDto = null;
						emitterCallBack.onFailure(caught);
					}

					public void onSuccess(UserDto result) {
						if (result == null) {
							userDto = null;
							emitterCallBack.onSuccess(false);
						} else {
							userDto = result;
							emitterCallBack.onSuccess(true);
						}

					}
				});

	}

	public UserDto getConnectedUser() {
		return userDto;
	}

	public void logout(final AsyncCallback<Object> emitterCallBack)
	{
		// With no connected user nothing is sent and emitterCallBack is never called.
		if (userDto != null)
		{
			authenticationService.logout(new AsyncCallback<Object>()
			{

				

				public void onFailure(Throwable caught)
				{
					emitterCallBack.onFailure(caught);
				}

				
				public void onSuccess(Object result)
				{
					userDto = null;
					emitterCallBack.onSuccess(null);
				}
			});

		}
	}

}
