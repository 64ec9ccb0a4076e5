/*
 * Handles the module's init notification by registering a new proxy and mediator with the facade;
 * the launch command later looks up that mediator by class name, so this must run first.
 */
package org.valnorex.services.ria.admin.ihm.modules.groupe.gestionGroupeAdmin.controller;

import org.valnorex.services.ria.admin.ihm.modules.groupe.gestionGroupeAdmin.model.GestionGrpAdminProxy;
import org.valnorex.services.ria.admin.ihm.modules.groupe.gestionGroupeAdmin.view.GestionGrpAdminMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class InitGestionGrpAdminCommand extends SimpleCommand {
	@Override
	public void execute(INotification notification) {
		getFacade().registerProxy(new GestionGrpAdminProxy());
		getFacade().registerMediator(new GestionGrpAdminMediator());
	}
}
