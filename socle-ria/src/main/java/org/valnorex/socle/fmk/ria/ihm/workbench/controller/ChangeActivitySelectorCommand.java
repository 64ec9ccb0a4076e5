/*
 * Switches the current perspective. The body is the chosen switch id, which is stored in the
 * selector proxy. One message carrying the new and previous ids is then sent, first under the
 * previous id and then under the new one, each id being a perspective's command name.
 */
package org.valnorex.socle.fmk.ria.ihm.workbench.controller;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;
import org.valnorex.socle.fmk.ria.ihm.workbench.proxy.ActivitySelectorProxy;

/**
 * Bascule de perspective : notifie la perspective quittée puis la perspective choisie,
 * chacune sous son identifiant de bascule, avec le même message.
 */
public class ChangeActivitySelectorCommand extends SimpleCommand {

    @Override
    public void execute(INotification notification) {
        String nouvelle = (String) notification.getBody();
        ActivitySelectorProxy proxy =
                (ActivitySelectorProxy) getFacade().retrieveProxy(ActivitySelectorProxy.class.getName());
        String precedente = proxy.getCurrentSelectorId();
        // A null id, or choosing the perspective that is already current (for example choosing A
        // while A is current), changes nothing and sends nothing.
        if (nouvelle == null || nouvelle.equals(precedente)) {
            return;
        }
        proxy.setCurrentSelectorId(nouvelle);
        ChangeActivitySelectorMessage message = new ChangeActivitySelectorMessage(nouvelle, precedente);
        // On the first switch there is no previous perspective, so only the new one is notified.
        if (precedente != null) {
            sendNotification(precedente, message, null);
        }
        sendNotification(nouvelle, message, null);
    }
}
