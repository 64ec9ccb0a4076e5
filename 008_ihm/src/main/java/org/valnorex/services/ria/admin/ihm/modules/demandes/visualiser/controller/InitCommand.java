/*
 * Registers the module's five view mediators and its two proxies with the facade, each built with
 * its no-argument constructor. Commands such as LaunchCreerCommand retrieve CreerMediator,
 * VisualiserMediator and DemandeWindowInstanceProxy from the facade, and the facade finds them
 * only after this registration has run.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller;

import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.model.DemandeWindowInstanceProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.model.VisualiserProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.CreerMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.DescriptionMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.ReponseMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.SuiviMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.VisualiserMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Enregistre les objets {@link Mediator}s et {@link Proxy}s.
 */
public class InitCommand extends SimpleCommand {

    public void execute(INotification notification) {

        /*
         * Mediators (vues)
         */
        getFacade().registerMediator(new CreerMediator());
        getFacade().registerMediator(new VisualiserMediator());
        getFacade().registerMediator(new DescriptionMediator());
        getFacade().registerMediator(new ReponseMediator());
        getFacade().registerMediator(new SuiviMediator());

        /*
         * Proxies (Modèle)
         */
        getFacade().registerProxy(new DemandeWindowInstanceProxy());
        getFacade().registerProxy(new VisualiserProxy());

    }
}
