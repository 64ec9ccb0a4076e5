package org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.rechercher.controller;

import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.rechercher.vue.RechercheGestionPorteurMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Enregistre le mediator de la recherche de porteur pour l'utilisation dans le module.
 */
public class InitRechercheGestionPorteurCommand extends SimpleCommand {
    /**
     * Execute the command
     *
     * @param notification
     *                     the current {@link INotification}
     */
    public void execute(INotification notification) {
        // Runs on INIT_ACTIVITY, so the mediator is registered before LAUNCH_ACTIVITY looks it up
        // by class name.
        getFacade().registerMediator(new RechercheGestionPorteurMediator());
    }

}
