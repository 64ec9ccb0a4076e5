package org.valnorex.services.ria.admin.ihm.modules.demandes.lister.controller;

import org.valnorex.services.ria.admin.ihm.modules.demandes.lister.model.ListerProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.lister.view.ListerMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Commande permettant de générer un mediator et un proxy
 * lors de l'initialisation du lister
 */
public class InitializeListerActivityCommand extends SimpleCommand {

  /**
   * Fonction d'execution de la commande
   *
   * @param notification Notification transférée à la commande
   */
  public void execute(INotification notification) {
		// Creation du proxy du lister
		getFacade().registerProxy(new ListerProxy());
		// Creation du mediator du lister
		getFacade().registerMediator(new ListerMediator());
	}
}
