/*
 * Runs one login attempt. It takes the login and password from the notification and passes them to
 * the registered LoginProxy. When the asynchronous answer arrives, it turns it into a
 * notification: true sends AUTH_SUCCEED, false sends AUTH_FAILED, and a failed call sends
 * TECHNICAL_ERROR carrying the error message.
 */
package org.valnorex.services.ria.admin.ihm.modules.login.controller;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.valnorex.services.ria.admin.ihm.modules.login.AbstractLoginModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.login.model.LoginProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Cette commande gère le processus d'authentification suite à la demande
 * saisie au niveau de l'écran de login.
 *
 * Suivant l'issue de l'authentification, elle envoie une notification
 * de login valide ou invalide (AUTH_SUCCEED ou AUTH_FAILED).
 */
public class ProcessLoginCommand extends SimpleCommand {
    public void execute(INotification notification) {
        // The body is the two-element array built by LoginScreenMediator.authenticate: index 0 is
        // the login, index 1 the password.
        final String[] loginPassword = (String[]) notification.getBody();

        // Looked up under LoginProxy's class name, the same name the module manager registers the
        // proxy under.
        final LoginProxy loginProxy = (LoginProxy) getFacade().retrieveProxy(
                LoginProxy.class.getName());

        loginProxy.authenticate(loginPassword[0], loginPassword[1],
                new AsyncCallback<Boolean>() {
                    public void onSuccess(Boolean result) {
                        if (result == true) {
                            Log.debug("Authentication [OK]");
                            sendNotification(AbstractLoginModuleManager.AUTH_SUCCEED, null, null);
                        } else {
                            Log.debug("Authentication [KO]");
                            sendNotification(AbstractLoginModuleManager.AUTH_FAILED, null, null);
                        }
                    }

                    public void onFailure(Throwable caught) {
                        // The message becomes the body that the command registered for
                        // TECHNICAL_ERROR shows in its error window.
                        sendNotification(AbstractLoginModuleManager.TECHNICAL_ERROR, caught.getMessage(), null);
                    }
                });
    }
}
