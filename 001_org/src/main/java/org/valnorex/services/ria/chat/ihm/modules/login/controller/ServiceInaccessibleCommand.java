/*
 * Shows the refusal screen when the user may not use the chat service, by creating a
 * ServiceInaccessibleView and appending it to the page's root panel.
 */
package org.valnorex.services.ria.chat.ihm.modules.login.controller;

import com.google.gwt.user.client.ui.RootPanel;

import org.valnorex.services.ria.chat.ihm.modules.login.view.component.ServiceInaccessibleView;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class ServiceInaccessibleCommand extends SimpleCommand {

    @Override public void execute(INotification notification) {

        /*Afficher un message informatif à l'utilisateur*/
        ServiceInaccessibleView serviceInaccessibleView = new ServiceInaccessibleView();
        // Each notification appends another view, and nothing here removes earlier ones.
        RootPanel.get().add(serviceInaccessibleView);
    }
}
