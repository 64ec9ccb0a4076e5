/*
 * Authenticates the user against the server's authentication service and keeps the returned user
 * details for later role lookups. authenticate chains two asynchronous calls, the credential check
 * and then the user fetch, and reports true only once the user is stored. Every failure or refusal
 * clears the stored user before reporting. getConnectedUserRoles reads from that stored user, and
 * logout clears it after the server confirms.
 */
package org.valnorex.services.ria.admin.ihm.modules.login.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.valnorex.services.ria.admin.api.services.AuthenticationServiceAsync;
import org.valnorex.services.ria.admin.api.services.dto.UserDto;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.puremvc.java.multicore.patterns.proxy.Proxy;

/**
 * Implémentation PureMVC du proxy pour l'authentification.
 */
public class LoginProxyImpl extends Proxy implements LoginProxy {
    /**
     * Les informations sur l'utilisateur connecté.
     */
    private User userVo;
    
    /**
     * Set only after a successful credential check and user fetch; null otherwise, which makes
     * getConnectedUserRoles return null.
     */
    private UserDto userDto;
    
    private AuthenticationServiceAsync authenticationServiceAsync = null;


    public LoginProxyImpl(String proxyName) {
        super(proxyName);
        // The service is fetched once here and reused by every later call.
        authenticationServiceAsync = ServiceFactory.getInstance().getAuthentication();
        
        
    }

    /**
     * Effectue une authentification du login et mot de passe
     * par rapport au contexte serveur.
     *
     * <p>Cette méthode est asynchrone, et transmet l'issue au callback.</p>
     *
     * @param login le login renseigné pour l'utilisateur
     * @param password le mot de passe
     */
    public void authenticate(String login, String password,
                             final AsyncCallback<Boolean> emitterCallBack) {
        Log.debug("About to call authentication service.");
        authenticationServiceAsync.authenticate(login, password, new AsyncCallback<Boolean>() {
            public void onFailure(Throwable caught) {
                Log.error("Error : authenticationServiceAsync.authenticate!");
                userDto = null;
            	emitterCallBack.onFailure(caught);
            }

            public void onSuccess(Boolean result) {
                // A refusal clears any user kept from an earlier login before reporting false.
                if (!result) {
                    userDto = null;
                    emitterCallBack.onSuccess(false);
                } else {
                    // Récupérer les infos sur l'utilisateur
                    authenticationServiceAsync.getUser(new AsyncCallback<UserDto>() {
                        public void onFailure(Throwable caught) {
                        	Log.error("Error : authenticationServiceAsync.getUserRoles!");
                            userDto = null;
                        	emitterCallBack.onFailure(caught);
                        }

                        public void onSuccess(UserDto userDtoNew) {
                        	userDto = userDtoNew;
                            // The caller hears true only here, after the user details are stored,
                            // so roles can be read as soon as it is notified.
                            emitterCallBack.onSuccess(true);
                        }
                    });
                }
            }
        });
    }


    public User getConnectedUser() {
        return this.userVo;
    }

    public String getConnectedUserRoles() {
    	// Returns the stored user's profile string, or null when no user is stored.
    	return (userDto == null ? null : userDto.getProfil());
    }

    public void logout(final AsyncCallback<Object> emitterCallBack) {
        // The server is contacted only when a user is stored; otherwise the method returns without
        // calling emitterCallBack.
        if (userVo != null || userDto != null) {
            authenticationServiceAsync.logout(new AsyncCallback<Object>() {
                public void onFailure(Throwable caught) {
                    emitterCallBack.onFailure(caught);
                }

                public void onSuccess(Object result) {
                    userVo = null;
                    userDto = null;
                    emitterCallBack.onSuccess(null);
                }
            });
        }
    }
}
