/*
 * Shows the Vue2View held by Vue2Mediator in the workbench centre panel. Both mediators are
 * fetched from the facade by class name. The view stored in Vue2Mediator is reused when present;
 * otherwise a new one is created and stored there first, so later runs show the same instance.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.Vue2Mediator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class LaunchVue2Command extends SimpleCommand
{

   public void execute(INotification notification) {

      Vue2Mediator vueMediator = (Vue2Mediator) getFacade().retrieveMediator(
         Vue2Mediator.class.getName());
      WorkbenchMediator workbenchMediator
         = (WorkbenchMediator) getFacade().retrieveMediator(
            WorkbenchMediator.class
            .getName());

      Vue2View vue2View = null;
      vue2View = (Vue2View) vueMediator.getView();

      // A view is built only on the first run, or on any run where the mediator holds no view.
      if (vue2View == null)
      {
         vue2View = new Vue2View();
         vueMediator.setView(vue2View);
      }
      workbenchMediator.setCenterPanel(vue2View);
      workbenchMediator.setCenterPanelHeader("");
   }
}
