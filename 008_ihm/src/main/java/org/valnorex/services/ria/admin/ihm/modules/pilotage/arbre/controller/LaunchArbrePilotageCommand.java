/*
 * Handles the tree launch notification. It looks up the workbench and tree mediators, creates the
 * tree view the first time, and places that view in the workbench's west panel.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.arbre.controller;

import org.valnorex.services.ria.admin.ihm.modules.pilotage.arbre.vue.ArbrePilotageMediator;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.arbre.vue.ArbrePilotageView;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class LaunchArbrePilotageCommand extends SimpleCommand {

  @SuppressWarnings({"unchecked"})
  public void execute(INotification notification) {
    WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(WorkbenchMediator.class.getName());

    // Relies on InitArbrePilotageCommand having registered this mediator beforehand under its
    // class name.
    ArbrePilotageMediator mediator = (ArbrePilotageMediator) getFacade().retrieveMediator(ArbrePilotageMediator.class.getName());
    // The view is built once and kept on the mediator, so later launches reuse the same tree and
    // its current selection.
    if (mediator.getView() == null) {
      mediator.setView(new ArbrePilotageView());
    }
    workbenchMediator.setWestPanel(mediator.getView());
  }
}
