/*
 * Closes every open request window. The ids held by the window-instance proxy are read, and for
 * each id the visualiser mediator and the description, response and follow-up views are closed.
 * The mediators for these views are looked up by names derived from that id, and VISUALISER_CLOSED
 * is then sent with the id as its body. After the loop the proxy list is cleared. The mediators
 * are closed here but are not removed from the facade.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller;

import java.util.List;

import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.VisualiserModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.model.DemandeWindowInstanceProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.DescriptionMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.ReponseMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.SuiviMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.VisualiserMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.DescriptionView;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.ReponseView;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.SuiviView;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class DestroyAllViewsCommand extends SimpleCommand {
    public void execute(INotification notification) {

        // récupérer les id des fenetres ouvertes
        DemandeWindowInstanceProxy openedWindowProxy = (DemandeWindowInstanceProxy) getFacade().retrieveProxy(DemandeWindowInstanceProxy.class.getName());
        List<String> l = openedWindowProxy.getAll();
        // For each id, all four mediators are looked up under names built from that same id, so
        // all four are expected to be registered for every id the proxy holds.
        for (String id : l) {

            // Mediator demande
            String name = VisualiserMediator.getMediatorNameOfDemande(id);
            VisualiserMediator visualiserMediator = (VisualiserMediator) getFacade().retrieveMediator(name);

            // Mediator description
            String nameDes = DescriptionMediator.getMediatorNameOfDemande(id);
            DescriptionMediator descriptionMediator = (DescriptionMediator) getFacade().retrieveMediator(nameDes);

            // Mediator reponse
            String nameRes = ReponseMediator.getMediatorNameOfDemande(id);
            ReponseMediator reponseMediator = (ReponseMediator) getFacade().retrieveMediator(nameRes);

            // Mediator suivi
            String nameSuiv = SuiviMediator.getMediatorNameOfDemande(id);
            SuiviMediator suiviMediator = (SuiviMediator) getFacade().retrieveMediator(nameSuiv);

            // Fermeture des vues associées
            visualiserMediator.close();
            ((DescriptionView) descriptionMediator.getView()).close();
            ((ReponseView) reponseMediator.getView()).close();
            ((SuiviView) suiviMediator.getView()).close();

            // signaler la fermeture de la demande
            sendNotification(VisualiserModuleManager.VISUALISER_CLOSED, id, null);
        }
        // Clearing after the loop leaves the proxy empty only once every window has been closed
        // and announced.
        openedWindowProxy.clear();
    }
}
