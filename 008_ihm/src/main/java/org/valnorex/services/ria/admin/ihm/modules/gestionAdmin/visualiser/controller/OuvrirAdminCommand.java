/*
 * Handles the list's admin-selected notification. It turns on the south panel's loading mask, then
 * defers a REFRESH_DEMANDE notification that carries the selected BeanModel.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.controller;

import com.extjs.gxt.ui.client.data.BeanModel;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DeferredCommand;

import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.VisualiserModuleManager;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Commande d'ouverture de l'administrateur sélectionné dans la liste
 */
public class OuvrirAdminCommand extends SimpleCommand {

  @Override
  public void execute(INotification notification) {
    final BeanModel adminResultat =
            (BeanModel) notification.getBody();

    final WorkbenchMediator workbenchMediator =
            (WorkbenchMediator) getFacade()
                    .retrieveMediator(WorkbenchMediator.class.getName());

    workbenchMediator.setLoadingMaskSouth(true);
    // DeferredCommand runs this after the current browser event finishes, so the mask can be drawn
    // before the view is rebuilt. RefreshAdminCommand turns the mask off.
    DeferredCommand.addCommand(new Command() {
      public void execute() {
        sendNotification(VisualiserModuleManager.REFRESH_DEMANDE,
                adminResultat, null);
      }
    });
  }
}
