/*
 * Drives login as a chain of asynchronous calls, each one started only from the previous one's
 * success callback: SSO authentication, then a check that the connected user may use the chat
 * service, then loading configuration, then connecting to the chat server. Every path ends in
 * exactly one notification: AUTH_SUCCEED, AUTH_FAILED, SERVICE_INACCESSIBLE or TECHNICAL_ERROR.
 * The four proxies are fetched once from the facade and captured by the nested callbacks.
 */
package org.valnorex.services.ria.chat.ihm.modules.login.controller;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.valnorex.services.ria.chat.ihm.model.ChatProxy;
import org.valnorex.services.ria.chat.ihm.model.ConfigProxy;
import org.valnorex.services.ria.chat.ihm.model.DroitsProxy;
import org.valnorex.services.ria.chat.ihm.model.LoginProxy;
import org.valnorex.services.ria.chat.ihm.modules.login.AbstractLoginModuleManager;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class ProcessLoginCommand extends SimpleCommand {

    @Override
    public void execute(final INotification notification) {


        final LoginProxy loginProxy = (LoginProxy) getFacade().retrieveProxy(LoginProxy.class.getName());
        final ConfigProxy configProxy = (ConfigProxy) getFacade().retrieveProxy(ConfigProxy.class.getName());

        final ChatProxy chatProxy = (ChatProxy) getFacade().retrieveProxy(ChatProxy.class.getName());
        final DroitsProxy droitsProxy = (DroitsProxy) getFacade().retrieveProxy(DroitsProxy.class.getName());

        // Only a failure of the SSO call itself is reported as TECHNICAL_ERROR, with the exception
        // message as the body. A false result is reported as AUTH_FAILED instead.
        loginProxy.authenticateSSO(new AsyncCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean authSuccessfull) {

                if (authSuccessfull) {
                    Log.debug("Authentication [OK]");

                    // getConnectedUser is read only after authentication has succeeded, so it
                    // holds the user who was just authenticated. That user's id and type decide
                    // access. A failure of this call is reported as AUTH_FAILED, not as a
                    // technical error.
                    droitsProxy.isServiceChatAccessible(loginProxy.getConnectedUser().getPersonneId(), loginProxy.getConnectedUser().getType(), new AsyncCallback<Boolean>() {
                        @Override
                        public void onFailure(Throwable caught) {
                            Log.error(caught.getMessage());
                            sendNotification(AbstractLoginModuleManager.AUTH_FAILED, null, null);
                        }

                        @Override
                        public void onSuccess(Boolean result) {
                            if (result) {
                                // The Boolean passed to onSuccess is never checked, so any load
                                // that completes goes on to the chat connection.
                                configProxy.loadConfigProperties(new AsyncCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean result) {
                                        Log.debug("Authentification vers openfire maintenant");

                                        // The user id is sent as a string login together with the
                                        // encrypted password. AUTH_SUCCEED is sent as soon as
                                        // seConnecter returns.
                                        chatProxy.seConnecter(loginProxy.getConnectedUser().getPersonneId().toString(), loginProxy.getConnectedUser().getEncryptedPassword());

                                        sendNotification(AbstractLoginModuleManager.AUTH_SUCCEED, null, null);
                                    }

                                    @Override
                                    public void onFailure(Throwable caught) {
                                        Log.error(caught.getMessage());
                                        sendNotification(AbstractLoginModuleManager.AUTH_FAILED, null, null);
                                    }
                                });
                            } else {
                                // A negative rights answer is reported as SERVICE_INACCESSIBLE,
                                // kept separate from AUTH_FAILED.
                                sendNotification(AbstractLoginModuleManager.SERVICE_INACCESSIBLE, null, null);
                            }
                        }
                    });
                } else {
                    Log.debug("Authentication [KO]");
                    sendNotification(AbstractLoginModuleManager.AUTH_FAILED, null, null);
                }
            }

            public void onFailure(Throwable caught) {
                sendNotification(AbstractLoginModuleManager.TECHNICAL_ERROR, caught.getMessage(), null);
            }
        });
    }
}
