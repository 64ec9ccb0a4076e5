/*
 * Registers the visualiser proxy and the view and create mediators with the facade. The other
 * commands of this module retrieve these mediators by class name, so they cannot work before this
 * command has run. Each run registers new instances.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.controller;

import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.model.VisualiserAdminProxy;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.CreerAdminMediator;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.VisualiserAdminMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Commande d'initialisation du module visualiser
 */
public class InitVisualiserAdminCommand extends SimpleCommand {

  @Override
  public void execute(INotification notification) {
    getFacade().registerProxy(new VisualiserAdminProxy());

    getFacade().registerMediator(new VisualiserAdminMediator());
    getFacade().registerMediator(new CreerAdminMediator());
  }
}
