/*
 * Registers a new DeploiementProxy and DeploiementMediator with the facade each time it runs.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.fenetre.controller;

import org.valnorex.services.ria.admin.ihm.modules.pilotage.fenetre.model.DeploiementProxy;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.fenetre.view.DeploiementMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class InitDeploiCommand extends SimpleCommand {

  @Override
  public void execute(INotification notification) {
	  // The proxy is registered first, so the facade already holds it when the mediator is
	  // registered.
	  getFacade().registerProxy(new DeploiementProxy());
	  
	  getFacade().registerMediator(new DeploiementMediator());
	  
  }
}
