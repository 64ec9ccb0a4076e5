/*
 * Handles the search module's init notification by registering the search proxy and mediator with
 * the facade, where the launch command later finds the mediator by its class name.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.rechercher.controller;

import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.rechercher.model.RechercherProxy;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.rechercher.view.RechercherMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class InitRechercherCommand extends SimpleCommand {

	@Override
	public void execute(INotification notification) {

		getFacade().registerProxy(new RechercherProxy());
		getFacade().registerMediator(new RechercherMediator());
		
	}

}
