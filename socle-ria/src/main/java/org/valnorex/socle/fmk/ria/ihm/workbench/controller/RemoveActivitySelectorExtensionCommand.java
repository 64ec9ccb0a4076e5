/*
 * Removes one perspective selector, named by the String in the notification body, first from the
 * selector proxy and then from the toolbar.
 */
package org.valnorex.socle.fmk.ria.ihm.workbench.controller;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;
import org.valnorex.socle.fmk.ria.ihm.workbench.proxy.ActivitySelectorProxy;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.ActivitySwitcherToolbarMediator;

/**
 * Retire un sélecteur de perspective (corps : son identifiant de bascule).
 */
public class RemoveActivitySelectorExtensionCommand extends SimpleCommand {

    @Override
    public void execute(INotification notification) {
        // The body must be a String, or this cast throws ClassCastException.
        String id = (String) notification.getBody();
        ((ActivitySelectorProxy) getFacade().retrieveProxy(ActivitySelectorProxy.class.getName())).remove(id);
        ActivitySwitcherToolbarMediator mediator =
                (ActivitySwitcherToolbarMediator) getFacade().retrieveMediator(ActivitySwitcherToolbarMediator.NAME);
        // The toolbar step is skipped when the mediator is not registered or no toolbar is
        // attached yet. The proxy entry is gone either way, so a toolbar attached later through
        // setView will not show this selector.
        if (mediator != null && mediator.getView() != null) {
            mediator.getView().removeActivitySelector(id);
        }
    }
}
