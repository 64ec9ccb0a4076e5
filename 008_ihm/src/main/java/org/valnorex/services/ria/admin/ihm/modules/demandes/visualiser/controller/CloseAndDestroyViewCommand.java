/*
 * Removes the visualiser mediator of one request, whose id arrives as the notification body, and
 * drops that id from the proxy that lists open windows. The mediator name is derived from the id,
 * so the same id must have been used when that mediator was registered; if nothing is registered
 * under the name, only a debug message is logged and the proxy is left unchanged.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller;

import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.model.DemandeWindowInstanceProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.VisualiserMediator;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class CloseAndDestroyViewCommand extends SimpleCommand {
    public void execute(INotification notification) {

        String demandeId = (String) notification.getBody();

        String name = VisualiserMediator.getMediatorNameOfDemande(demandeId);

        VisualiserMediator visualiserMediator =
                (VisualiserMediator) getFacade()
                        .retrieveMediator(name);

        if (visualiserMediator != null) {
            Log.debug("Le mediator : '" + name + "' va etre supprimé.");
            getFacade().removeMediator(name);

            // supprimer l'id de la liste des fenetres ouvertes
            DemandeWindowInstanceProxy openedWindowProxy =
                    (DemandeWindowInstanceProxy) getFacade()
                            .retrieveProxy(DemandeWindowInstanceProxy.class.getName());
            // The id is removed only after the mediator is removed, which keeps the list of open
            // windows in step with the registered mediators.
            openedWindowProxy.remove(demandeId);

        } else {
            Log.debug("Impossible de supprimer le mediator : '" + name +
                    "' , il n'existe pas.");
        }
    }
}
