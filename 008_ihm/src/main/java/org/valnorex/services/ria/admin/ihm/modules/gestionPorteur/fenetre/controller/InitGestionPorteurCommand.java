/*
 * Command for INIT_ACTIVITY that registers a new GestionPorteurProxy and then a new
 * GestionPorteurMediator on the facade, creating fresh instances on each run.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.fenetre.controller;

import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.fenetre.model.GestionPorteurProxy;
import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.fenetre.view.GestionPorteurMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class InitGestionPorteurCommand extends SimpleCommand {

	public void execute(INotification notification) {
		getFacade().registerProxy(new GestionPorteurProxy());
		getFacade().registerMediator(new GestionPorteurMediator());
	}

};
