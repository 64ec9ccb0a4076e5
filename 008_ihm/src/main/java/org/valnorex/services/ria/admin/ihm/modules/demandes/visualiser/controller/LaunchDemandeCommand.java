/*
 * Shows the request area in the workbench's south panel, choosing what to display from the
 * mediator the workbench last recorded as selected. With none recorded, it only sends the module's
 * launch-activity notification with no body. With a viewing mediator, it puts back the registered
 * viewing, description and response views. With a creation mediator, it shows that mediator's view
 * again; with any other type, it builds a new creation mediator and view. The workbench mediator
 * is the shared state here: the selection stored on it decides which branch the next run takes.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller;

import com.allen_sauer.gwt.log.client.Log;

import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.VisualiserModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.CreerMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.DescriptionMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.ReponseMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.VisualiserMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.CreerView;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class LaunchDemandeCommand extends SimpleCommand
{
    @Override
    public void execute(INotification notification) {
        Log.debug("LaunchDemandeActivityCommand");



        final WorkbenchMediator workbenchMediator = (WorkbenchMediator)getFacade().retrieveMediator(WorkbenchMediator.class.getName());
        // The panel is expanded and titled "Demande" before branching, so every path, including
        // the hand-off notification, shows it open with that header.
        workbenchMediator.getView().getSouthPanel().expand();
        workbenchMediator.setSouthPanelHeader("Demande");
        if (workbenchMediator.getMediatorDemandeSelect()==null){

            sendNotification(VisualiserModuleManager.LAUNCH_ACTIVITY, null,null);
        }
        else{
            // This is an exact class comparison, so a subclass of VisualiserMediator would not
            // match here and would end up in one of the creation branches.
            if (workbenchMediator.getMediatorDemandeSelect().getClass()==VisualiserMediator.class){
                ouvrirVisualisationDemande(workbenchMediator);
            }
            else
            {
                if (workbenchMediator.getMediatorDemandeSelect().getClass().equals(CreerMediator.class)){
                    CreerMediator creerMediator = (CreerMediator)workbenchMediator.getMediatorDemandeSelect();
                    workbenchMediator.setSouthPanelExclusif(creerMediator.getView());
                    // This stores the same creation mediator again, so the selection and its view,
                    // with whatever it already holds, carry over to the next launch.
                    workbenchMediator.setMediatorDemandeSelect(creerMediator);
                }
            else{
                // Any other mediator type is replaced by a new creation mediator built here, not
                // retrieved from the facade. Recording it as the selection makes the next run take
                // the branch above and reuse it.
                CreerMediator creerMediator = new CreerMediator();
                creerMediator.setView(new CreerView());
                workbenchMediator.setSouthPanelExclusif(creerMediator.getView());
                workbenchMediator.setMediatorDemandeSelect(creerMediator);
                }
            }
        }


    }

    /**
     * Looks up the three mediators by class name through the facade, so each must already be
     * registered. The viewing view is placed exclusively first, the description and response views
     * are added after it, and the viewing view is then made the selected one.
     */
    private void ouvrirVisualisationDemande(WorkbenchMediator workbenchMediator) {
        VisualiserMediator visualiserMediator=   (VisualiserMediator)getFacade().retrieveMediator(VisualiserMediator.class.getName());
        DescriptionMediator descriptionMediator = (DescriptionMediator)getFacade().retrieveMediator(DescriptionMediator.class.getName());
        ReponseMediator reponseMediator = (ReponseMediator)getFacade().retrieveMediator(ReponseMediator.class.getName());
        workbenchMediator.setSouthPanelExclusif(visualiserMediator.getView());
        workbenchMediator.setSouthPanel(descriptionMediator.getView());
        workbenchMediator.setSouthPanel( reponseMediator.getView());
        workbenchMediator.setSouthPanelSelection(visualiserMediator.getView());
    }

}
