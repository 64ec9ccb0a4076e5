/*
 * Handles a perspective-switch notification for one perspective: the notification's name
 * identifies this perspective, and its body tells which perspective is being entered and which is
 * being left. On entry it opens the workbench's south region with fixed layout settings, then
 * fires the launch notifications of four modules; on exit it only logs. The workbench view is
 * found through the facade's mediator registry, so WorkbenchMediator must be registered before
 * this command runs.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.controller;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;

import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.EtablissementModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.Vue2ModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.admin.journal.JournalModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.ToolBarModuleManager;
import org.valnorex.socle.fmk.ria.ihm.perspective.controller.AbstractShowPerspectiveCommand;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.valnorex.socle.fmk.ria.ihm.workbench.controller.ChangeActivitySelectorMessage;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;

public class Demo2SwitchPerspectiveCommand
        extends AbstractShowPerspectiveCommand {

    @SuppressWarnings("deprecation")
    @Override
    public void execute(INotification notification) {

        // The parent's handling runs first, before any of this perspective's own activation work.
        super.execute(notification);

        String perspectiveName = notification.getName();

        // The body must be a ChangeActivitySelectorMessage; any other body type makes this cast
        // throw ClassCastException.
        ChangeActivitySelectorMessage message =
                (ChangeActivitySelectorMessage) notification.getBody();

        String perspectiveTarget = message.getNewPerspective();

        String previousTarget = message.getPreviousPerspective();

        // Activation is tested first, so if both the new and the previous perspective equal this
        // name, only onActivatePerspective runs; if neither matches, the notification is ignored.
        if (perspectiveName.equals(perspectiveTarget)) {
            onActivatePerspective();
        } else if (perspectiveName.equals(previousTarget)) {
            onDesactivatePerspective();
        }


    }

    @SuppressWarnings("deprecation")
    protected void onActivatePerspective() {
        Log.debug("Activit\ufffd selectionn\ufffd");

        WorkbenchMediator workbenchMediator =
                (WorkbenchMediator) getFacade().retrieveMediator(WorkbenchMediator.class.getName());

        // The south region is opened first if it is collapsed, before its layout data is replaced.
        if (!workbenchMediator.getView()
                              .getSouthPanel()
                              .isExpanded()) {

            ( (BorderLayout) workbenchMediator.getView()
                                              .getViewport()
                                              .getLayout() ).expand(Style.LayoutRegion.SOUTH);
        }

        // The region's data is swapped for a 150-pixel split layout, and the collapse followed by
        // expand runs under that new data, so the region ends expanded whatever state it was in.
        workbenchMediator.getView().getViewport().setLayoutData(workbenchMediator.getView().getSouthPanel(), createSouthBorderLayoutData());
        ( (BorderLayout) workbenchMediator.getView()
                                          .getViewport()
                                          .getLayout() ).collapse(Style.LayoutRegion.SOUTH);
        ( (BorderLayout) workbenchMediator.getView()
                                          .getViewport()
                                          .getLayout() ).expand(Style.LayoutRegion.SOUTH);

        // lancement des composants du module
        sendNotification(EtablissementModuleManager.LAUNCH_ACTIVITY, null, null);
        // Launch order is tree module, then Vue2, journal and toolbar; PureMVC's sendNotification
        // runs registered commands synchronously, so each launch finishes before the next is sent.
        sendNotification(Vue2ModuleManager.LAUNCH_ACTIVITY, null, null);
        sendNotification(JournalModuleManager.LAUNCH_ACTIVITY, null, null);
        sendNotification(ToolBarModuleManager.LAUNCH_ACTIVITY, null, null);



    }

    private BorderLayoutData createSouthBorderLayoutData() {
        // 150 is the south region's initial height; split lets the user drag its border,
        // collapsible allows hiding it, and floatable false stops a collapsed region from sliding
        // out over the centre when clicked.
        BorderLayoutData southData = new BorderLayoutData(Style.LayoutRegion.SOUTH, 150);
        southData.setSplit(true);
        southData.setCollapsible(true);
        southData.setFloatable(false);
        // Margins are top, right, bottom, left: no gap above and 5 pixels on the other three
        // sides.
        southData.setMargins(new Margins(0, 5, 5, 5));
        return southData;
    }

    protected void onDesactivatePerspective() {
        Log.debug("Activity unselected");
    }

}
