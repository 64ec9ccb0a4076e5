/*
 * Takes a new perspective selector and stores it in the selector proxy. It then adds the
 * selector's button to the toolbar, but only when that mediator and its view already exist;
 * otherwise only the proxy keeps the selector.
 */
package org.valnorex.socle.fmk.ria.ihm.workbench.controller;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;
import org.valnorex.socle.fmk.ria.ihm.workbench.proxy.ActivitySelectorProxy;
import org.valnorex.socle.fmk.ria.ihm.workbench.proxy.ActivitySelectorProxy.ActivitySelector;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.ActivitySwitcherToolbarMediator;

/**
 * Ajoute un sélecteur de perspective, et son bouton si la barre d'outils existe déjà.
 */
public class AddActivitySelectorExtensionCommand extends SimpleCommand {

    @Override
    public void execute(INotification notification) {
        // The body must be an ActivitySelector. Storing it before the toolbar check keeps it even
        // when no toolbar exists yet.
        ActivitySelector selecteur = (ActivitySelector) notification.getBody();
        ((ActivitySelectorProxy) getFacade().retrieveProxy(ActivitySelectorProxy.class.getName())).add(selecteur);
        ActivitySwitcherToolbarMediator mediator =
                (ActivitySwitcherToolbarMediator) getFacade().retrieveMediator(ActivitySwitcherToolbarMediator.NAME);
        if (mediator != null && mediator.getView() != null) {
            mediator.getView().addActivitySelector(selecteur);
        }
    }
}
