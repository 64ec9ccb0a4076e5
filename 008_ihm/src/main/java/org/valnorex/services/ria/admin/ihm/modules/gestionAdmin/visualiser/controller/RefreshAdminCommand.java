/*
 * Rebuilds the admin view for the notification body: a new VisualiserAdminView is set on the
 * mediator, which is bound to the AdminBeanModel. The view is then placed alone in the south
 * panel, its mediator is marked as selected, and the loading mask set by OuvrirAdminCommand is
 * removed.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.controller;

import org.valnorex.services.ria.admin.api.services.data.AdminBeanModel;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.VisualiserAdminMediator;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.components.VisualiserAdminView;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Commande de mise à jour des autres IHMs (vue)
 */
public class RefreshAdminCommand extends SimpleCommand {

    @Override
    public void execute(INotification notification) {

        // The body must be an AdminBeanModel, or this cast throws ClassCastException.
        final AdminBeanModel adminResultat =
                (AdminBeanModel) notification.getBody();

        final WorkbenchMediator workbenchMediator =
                (WorkbenchMediator) getFacade()
                        .retrieveMediator(WorkbenchMediator.class.getName());

        VisualiserAdminMediator visualiserAdminMediator = (VisualiserAdminMediator)
                getFacade().retrieveMediator(VisualiserAdminMediator.class.getName());
        visualiserAdminMediator.setView(new VisualiserAdminView());
        visualiserAdminMediator.bind(adminResultat);

        workbenchMediator.setSouthPanelExclusif(visualiserAdminMediator.getView());

        workbenchMediator.setMediatorDemandeSelect(visualiserAdminMediator);

        // The mask is cleared last, so an exception in any step above leaves it on.
        workbenchMediator.setLoadingMaskSouth(false);
    }
}
