/*
 * Handles the init notification by registering a new ToolBarGrpProxy with the facade, so its
 * server calls can be reached by name.
 */
package org.valnorex.services.ria.admin.ihm.modules.groupe.toolBar.controller;

import org.valnorex.services.ria.admin.ihm.modules.groupe.toolBar.model.ToolBarGrpProxy;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class InitToolBarGrpCommand extends SimpleCommand {

    public void execute(INotification notification) {
        getFacade().registerProxy(new ToolBarGrpProxy());
    }

}
