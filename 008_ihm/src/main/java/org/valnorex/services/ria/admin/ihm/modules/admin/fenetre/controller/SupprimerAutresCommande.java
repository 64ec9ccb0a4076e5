/*
 * Shows a single SupprimerAutresInfoView as the exclusive centre panel. The view lives in a static
 * field, so the first execution builds it and every later execution reuses it. Each run also makes
 * it the view held by Vue2Mediator, replacing whatever view that mediator held before;
 * LaunchVue2Command reads that same slot.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.SupprimerAutresInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.Vue2Mediator;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class SupprimerAutresCommande extends SimpleCommand
{

   /**
    * Static, because PureMVC creates a fresh SimpleCommand instance for each execution; an
    * instance field would rebuild the view every time.
    */
   private static SupprimerAutresInfoView supprimerAutresInfoView;

   public void execute(INotification notification) {

      Vue2Mediator vueMediator = (Vue2Mediator) getFacade().retrieveMediator(
         Vue2Mediator.class.getName());
      WorkbenchMediator workbenchMediator
         = (WorkbenchMediator) getFacade().retrieveMediator(
            WorkbenchMediator.class
            .getName());

      if(supprimerAutresInfoView == null){
       supprimerAutresInfoView = new SupprimerAutresInfoView();
      }
      // The view is set on the mediator before the panel switch, so the mediator already refers to
      // the panel being shown.
      vueMediator.setView(supprimerAutresInfoView);
      workbenchMediator.setCenterPanelExclusif(supprimerAutresInfoView);
   }
}
