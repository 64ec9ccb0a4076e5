/*
 * Reacts to perspective-change notifications for the group perspective by comparing the
 * notification name with the new and previous perspective in the message body. On activation it
 * opens the workbench's south panel if closed, then launches the admin-group and group-view
 * activities; deactivation does nothing.
 */
package org.valnorex.services.ria.admin.ihm.modules.groupe.controller;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;

import org.valnorex.services.ria.admin.ihm.modules.groupe.gestionGroupeAdmin.GestionGrpAdminManager;
import org.valnorex.services.ria.admin.ihm.modules.groupe.vueGroupeEnt.VueGrpEntManager;
import org.valnorex.socle.fmk.ria.ihm.perspective.controller.AbstractShowPerspectiveCommand;
import org.valnorex.socle.fmk.ria.ihm.workbench.controller.ChangeActivitySelectorMessage;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;

public class GrpShowPerspectiveCommand extends AbstractShowPerspectiveCommand {

    @Override
    protected void onActivatePerspective() {
        WorkbenchMediator workbenchMediator = (WorkbenchMediator)
                getFacade().retrieveMediator(WorkbenchMediator.class.getName());

        // Expands the south region only when it is collapsed, so activating while it is open
        // leaves the layout unchanged.
        if (!workbenchMediator.getView().getSouthPanel().isExpanded()) {
            ((BorderLayout) workbenchMediator.getView().getViewport().getLayout())
                    .expand(Style.LayoutRegion.SOUTH);
        }
        // The admin-group activity is launched before the group-view activity.
        sendNotification(GestionGrpAdminManager.LAUNCH_ACTIVITY,null,null);
        sendNotification(VueGrpEntManager.LAUNCH_ACTIVITY,null,null);
    }

    @Override
    protected void onDesactivatePerspective() {
    }

    @Override
    public void execute(INotification notification) {
        super.execute(notification);
        String perspectiveName = notification.getName();
        // The body must be a ChangeActivitySelectorMessage; any other body makes this cast fail.
        ChangeActivitySelectorMessage message = (ChangeActivitySelectorMessage) notification.getBody();
        String perspectiveTarget = message.getNewPerspective();
        String previousTarget = message.getPreviousPerspective();

        // If the name matches both the new and the previous perspective, only activation runs; if
        // it matches neither, nothing happens.
        if (perspectiveName.equals(perspectiveTarget)) {
            onActivatePerspective();
        }
        else if (perspectiveName.equals(previousTarget)) {
            onDesactivatePerspective();
        }
    }

}
