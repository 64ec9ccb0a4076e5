package org.valnorex.services.ria.admin.ihm.modules.groupe.vueGroupeEnt.controller;

import org.valnorex.services.ria.admin.ihm.modules.groupe.vueGroupeEnt.model.VueGrpEntProxy;
import org.valnorex.services.ria.admin.ihm.modules.groupe.vueGroupeEnt.view.VueGrpEntMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Initialisation de la recherche des groupes de scolarité.
 */
public class InitRechercheGrpScolariteCommand extends SimpleCommand
{

    /**
     * On enregistre le proxy {@link VueGrpEntProxy} et le mediator
     * {@link VueGrpEntMediator}.
     *
     * @param note la notification
     */
    public void execute(INotification note)
    {
        // Registers a new proxy and mediator on every execution; this command is meant to run
        // once, from the module's init.
        getFacade().registerProxy(new VueGrpEntProxy());
        getFacade().registerMediator(new VueGrpEntMediator());
    }
}
