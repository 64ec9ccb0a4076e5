/*
 * Shows the porteur search view in the workbench's west panel. It takes both mediators from the
 * facade by class name and creates the view only on the first launch.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.rechercher.controller;

import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.rechercher.vue.RechercheGestionPorteurMediator;
import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.rechercher.vue.RechercheGestionPorteurView;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Affiche la vue de navigation pour un Porteur.
 */
public class LaunchRechercheGestionPorteurCommand extends SimpleCommand {

    /**
     * {@inheritDoc}
     */
    public void execute(INotification notification) {
        final WorkbenchMediator workbenchMediator = (WorkbenchMediator)
                getFacade().retrieveMediator(WorkbenchMediator.class.getName());
        // This expects the mediator registered by the INIT command. The manager's init sends
        // INIT_ACTIVITY right after binding the commands, so a launch has to come after init.
        final RechercheGestionPorteurMediator mediator = (RechercheGestionPorteurMediator)
                getFacade().retrieveMediator(RechercheGestionPorteurMediator.class.getName());
        // The view is created lazily: a later launch reuses the view already held by the mediator
        // rather than building a new one.
        if (mediator.getView() == null){
            mediator.setView(new RechercheGestionPorteurView());
        }
        // The same view instance is placed in the west panel on every launch.
        workbenchMediator.setWestPanel(mediator.getView());

    }
}
