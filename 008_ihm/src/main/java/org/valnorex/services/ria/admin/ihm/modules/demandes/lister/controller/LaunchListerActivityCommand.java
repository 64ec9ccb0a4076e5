package org.valnorex.services.ria.admin.ihm.modules.demandes.lister.controller;

import org.valnorex.services.ria.admin.ihm.modules.demandes.lister.view.ListerMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.lister.view.components.ListerView;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Commande permettant de creer et d'afficher la vue de lister
 * Puis de l'afficher dans la perspective
 *
 */
public class LaunchListerActivityCommand extends SimpleCommand {

  /**
   * Fonction d'execution de la commande
   *
   * @param notification Notification transférée à la commande
   */
  public void execute(INotification notification) {
		ListerMediator listerMediator = (ListerMediator) getFacade().retrieveMediator(ListerMediator.class.getName());
		WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(WorkbenchMediator.class.getName());
		// Creation de la vue du lister
		ListerView listerView = (ListerView) listerMediator.getView();
		// The view is built only once and kept on the mediator, so later launches, such as after a
		// criteria change, reuse the same view.
		if (listerView == null) {
			listerView = new ListerView();
			listerMediator.setView(listerView);
		}
		// The lister becomes the only content of the center panel.
		workbenchMediator.setCenterPanelExclusif(listerView);
		listerView.toolBarLoadMask();
	}
}
