/*
 * Registers a fresh ToolBarDemandesProxy with the facade, which LaunchToolBarCommand later
 * retrieves by class name to decide whether JIRA_ADMIN_BOUTON is shown.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.toolBar.controller;

import org.valnorex.services.ria.admin.ihm.modules.demandes.toolBar.model.ToolBarDemandesProxy;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class InitToolBarCommand extends SimpleCommand {

    @Override
    public void execute(INotification notification) {
    	getFacade().registerProxy(new ToolBarDemandesProxy());

    }
}
