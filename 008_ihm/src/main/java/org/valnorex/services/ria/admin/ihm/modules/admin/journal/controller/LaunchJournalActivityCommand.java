/*
 * Shows the journal view in the workbench's south panel. It fetches the workbench and journal
 * mediators from the facade, creates the view on the first launch and reuses it after that, and
 * sets the panel header from the constants. It then briefly changes the viewport and panel heights
 * to force a redraw.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.journal.controller;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.admin.journal.view.JournalMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.journal.view.components.JournalView;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class LaunchJournalActivityCommand extends SimpleCommand {

  @Override
  public void execute(INotification notification) {

    WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(WorkbenchMediator.class.getName());
    // The init command must have run first, because the getView call below dereferences this
    // mediator without a null check.
    JournalMediator vue3Mediator = (JournalMediator) getFacade().retrieveMediator(JournalMediator.class.getName());

    JournalView vue3View = null;

      vue3View = (JournalView) vue3Mediator.getView();
      // A view is created only on the first launch; later launches reuse the mediator's instance,
      // so its grid and form keep their state between openings.
      if (vue3View == null) {
        vue3View =  new JournalView();
        vue3Mediator.setView(vue3View);
      }
      workbenchMediator.setSouthPanel(vue3View);
      workbenchMediator.setSouthPanelHeader(ConstantesProvider.getConstantes().vue3ViewTitre());

      // Le resize force l'affichage à s'actualiser
      workbenchMediator.getView().getViewport().setHeight(workbenchMediator.getView().getViewport().getHeight() -20);
      // Each pair shrinks the height by 20 and then adds 20 back, so the final height equals the
      // starting one; for example, 600 becomes 580 and then 600 again.
      workbenchMediator.getView().getViewport().setHeight(workbenchMediator.getView().getViewport().getHeight() +20);

      workbenchMediator.getView().getSouthPanel().setHeight(workbenchMediator.getView().getSouthPanel().getHeight()-20);
      workbenchMediator.getView().getSouthPanel().setHeight(workbenchMediator.getView().getSouthPanel().getHeight()+20);
  }
}
