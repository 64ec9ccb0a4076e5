/*
 * Expands the workbench south panel and shows the admin view there. When the workbench has no
 * selected mediator yet, it sends LAUNCH_ACTIVITY, which shows the create form instead. Otherwise
 * it places the view held by VisualiserAdminMediator, with the same header the create form uses.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.controller;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.VisualiserModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.VisualiserAdminMediator;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.components.VisualiserAdminView;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Commande d'affichage de la vue d'un administrateur
 */
public class LaunchVisualiserAdminCommand extends SimpleCommand {

  @Override
  public void execute(INotification notification) {
    VisualiserAdminMediator visualiserAdminMediator = (VisualiserAdminMediator) getFacade()
            .retrieveMediator(VisualiserAdminMediator.class.getName());

    final WorkbenchMediator workbenchMediator =
            (WorkbenchMediator) getFacade()
                    .retrieveMediator(WorkbenchMediator.class.getName());

    workbenchMediator.getView().getSouthPanel().expand();

    // This tests only that some mediator is selected, not which one. After a create form has been
    // shown, the visualiser mediator's view is still placed.
    if (workbenchMediator.getMediatorDemandeSelect() == null) {
      sendNotification(VisualiserModuleManager.LAUNCH_ACTIVITY, null, null);
    } else {
      VisualiserAdminView visualiserAdminView = (VisualiserAdminView)
              visualiserAdminMediator.getView();

      workbenchMediator.setSouthPanel(visualiserAdminView);

      workbenchMediator.setSouthPanelHeader(ConstantesProvider
              .getConstantes().creerAdminAdmin());
    }

  }

}
