/*
 * Shows the login screen when LAUNCH_ACTIVITY is sent, by asking the registered
 * LoginScreenMediator to display its dialog.
 */
package org.valnorex.services.ria.admin.ihm.modules.login.controller;

import org.valnorex.services.ria.admin.ihm.modules.login.view.LoginScreenMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Cette commande lance l'affichage de l'écran de login.
 */
public class LaunchLoginCommand extends SimpleCommand {
   public void execute(INotification notification) {
        // The mediator is registered by the module's init, so this lookup needs init to have run
        // first.
        LoginScreenMediator loginMediator = (LoginScreenMediator)
                getFacade().retrieveMediator(LoginScreenMediator.NAME);

        loginMediator.showView();
    }
}
