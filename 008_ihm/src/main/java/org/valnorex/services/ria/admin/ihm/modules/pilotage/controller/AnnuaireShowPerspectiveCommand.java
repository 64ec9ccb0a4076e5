/*
 * Reacts to a perspective-change notification. After the base handling, it compares the
 * notification name with the new and previous perspectives carried in the message body. When this
 * perspective becomes active, it opens the workbench's south region if it is collapsed. It then
 * sends the launch notification of each of the four modules. Leaving the perspective does nothing.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.controller;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;

import org.valnorex.services.ria.admin.ihm.modules.pilotage.arbre.ArbreAnnuaireEntManager;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.fenetre.VueAnnuaireEntManager;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.journal.JournalModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.toolBar.ToolBarAnnuaireModuleManager;
import org.valnorex.socle.fmk.ria.ihm.perspective.controller.AbstractShowPerspectiveCommand;
import org.valnorex.socle.fmk.ria.ihm.workbench.controller.ChangeActivitySelectorMessage;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;

public class AnnuaireShowPerspectiveCommand extends AbstractShowPerspectiveCommand {

  /**
   * Deplie le panneau sud et lance les modules de la perspective.
   */
  protected void onActivatePerspective() {
    WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(WorkbenchMediator.class.getName());
    // Checked first so that an already open south panel is left untouched.
    if (!workbenchMediator.getView().getSouthPanel().isExpanded()) {
      ((BorderLayout) workbenchMediator.getView().getViewport().getLayout()).expand(Style.LayoutRegion.SOUTH);
    }
    // The order is tree, then journal, centre view and toolbar; each notification is sent with a
    // null body and a null type.
    sendNotification(ArbreAnnuaireEntManager.LAUNCH_ACTIVITY, null, null);
    sendNotification(JournalModuleManager.LAUNCH_ACTIVITY, null, null);
    sendNotification(VueAnnuaireEntManager.LAUNCH_ACTIVITY, null, null);
    sendNotification(ToolBarAnnuaireModuleManager.LAUNCH_ACTIVITY, null, null);
  }

  protected void onDesactivatePerspective() {
  }


  @Override
  public void execute(INotification notification) {
    super.execute(notification);
    String perspectiveName = notification.getName();
    // The body must be a ChangeActivitySelectorMessage, otherwise the cast throws.
    ChangeActivitySelectorMessage message = (ChangeActivitySelectorMessage) notification.getBody();
    String perspectiveTarget = message.getNewPerspective();
    String previousTarget = message.getPreviousPerspective();

    // The new target is tested first, so a message whose new and previous perspectives both equal
    // this name activates the perspective rather than deactivating it.
    if (perspectiveName.equals(perspectiveTarget)) {
      onActivatePerspective();
    } else if (perspectiveName.equals(previousTarget)) {
      onDesactivatePerspective();
    }
  }
}
