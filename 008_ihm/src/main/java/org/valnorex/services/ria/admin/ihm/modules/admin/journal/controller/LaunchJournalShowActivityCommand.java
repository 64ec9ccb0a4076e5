/*
 * Refreshes the journal view according to the notification body. The string fromParentView clears
 * the grid and loads the import list, clear only empties the grid, and any other body or a null
 * notification runs a normal load.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.journal.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.journal.view.JournalMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.journal.view.components.JournalView;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class LaunchJournalShowActivityCommand extends SimpleCommand {

  @Override
  public void execute(INotification notification) {

    JournalMediator vue3Mediator = (JournalMediator) getFacade().retrieveMediator(JournalMediator.class.getName());

    JournalView vue3View = null;

      vue3View = (JournalView) vue3Mediator.getView();

      // Nothing is done until the launch command has created the view, but the mediator lookup
      // above still needs the init command.
      if (vue3View != null) {
        if (notification != null && "fromParentView".equals(notification.getBody())) {
          vue3View.clearJournalList();
          vue3View.loadForImportMobileParent();
        } else if (notification != null && "clear".equals(notification.getBody())) {
          vue3View.clearJournalList();
        } else {
          vue3View.load();
        }
      }
  }
}
