/*
 * Puts the school-group view in the workbench's center panel. It fetches the group mediator and
 * the workbench mediator from the facade, builds the view on the first launch and reuses it on
 * later ones. It relies on InitRechercheGrpScolariteCommand having registered VueGrpEntMediator
 * first.
 */
package org.valnorex.services.ria.admin.ihm.modules.groupe.vueGroupeEnt.controller;

import org.valnorex.services.ria.admin.ihm.modules.groupe.vueGroupeEnt.view.VueGrpEntMediator;
import org.valnorex.services.ria.admin.ihm.modules.groupe.vueGroupeEnt.view.VueGrpEntView;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Lancement de la recherche d'un groupe de scolarité.
 */
public class LaunchRechercheGrpScolariteCommand extends SimpleCommand
{

    /**
     * Mise à jour du centerPanel du workbench avec la vue des groupes.
     *
     * @param notification la notification
     */
    public void execute(INotification notification)
    {
        // Lookup is by fully qualified class name, so each mediator must be registered under that
        // name or the call returns nothing to cast.
        VueGrpEntMediator rechercheGroupeScolariteMediator =
                (VueGrpEntMediator) getFacade()
                        .retrieveMediator(
                                VueGrpEntMediator.class.getName());

        WorkbenchMediator workbenchMediator = (WorkbenchMediator) (Object)
                getFacade().retrieveMediator(
                        WorkbenchMediator.class.getName());

        VueGrpEntView rechercheGroupeScolariteView =
                (VueGrpEntView) rechercheGroupeScolariteMediator.getView();

        // The view is null on the first launch. Storing the new view in the mediator makes later
        // launches reuse the same instance and its grid.
        if (rechercheGroupeScolariteView == null)
        {
            rechercheGroupeScolariteView = new VueGrpEntView();
            rechercheGroupeScolariteMediator.setView(
                    rechercheGroupeScolariteView);
        }

        workbenchMediator.setCenterPanel(rechercheGroupeScolariteView);
    }
}
