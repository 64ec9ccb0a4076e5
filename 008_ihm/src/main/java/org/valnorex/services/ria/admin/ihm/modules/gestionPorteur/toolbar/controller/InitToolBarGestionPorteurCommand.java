/*
 * Handles the toolbar module's init activity by registering a new pilotage toolbar proxy on the
 * facade, ignoring the notification's name and body.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.toolbar.controller;

import org.valnorex.services.ria.admin.ihm.modules.pilotage.toolBar.model.ToolBarPilotageProxy;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class InitToolBarGestionPorteurCommand extends SimpleCommand {
    @Override
    public void execute(INotification iNotification) {
        getFacade().registerProxy(new ToolBarPilotageProxy());
    }
}
