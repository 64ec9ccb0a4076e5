/*
 * Registers a new ToolBarPilotageProxy with this module's facade, so later code can retrieve it by
 * ToolBarPilotageProxy.NAME; the command must run before any such retrieval.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.toolBar.controller;

import org.valnorex.services.ria.admin.ihm.modules.pilotage.toolBar.model.ToolBarPilotageProxy;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Initialisation de la classe:{@link org.valnorex.services.ria.admin.ihm.modules.pilotage.toolBar.model.ToolBarPilotageProxy}
 * <p/>
 * <pre>
 */
public class InitToolBarPilotageCommand extends SimpleCommand {

    @Override
    public void execute(INotification notification) {
        getFacade().registerProxy(new ToolBarPilotageProxy());
    }

}
