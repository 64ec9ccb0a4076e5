/*
 * Switches the current activity selector. The new selector id arrives as the notification body and
 * replaces the one stored in ActivitySelectorProxy. The old and new ids are then used as
 * notification names, so both activities receive the same message carrying both values.
 */
package org.valnorex.services.ria.chat.ihm.modules.workbench.controller;

import org.valnorex.socle.fmk.ria.ihm.workbench.controller.ChangeActivitySelectorMessage;
import org.valnorex.socle.fmk.ria.ihm.workbench.proxy.ActivitySelectorProxy;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class ChangeActivitySelectorCommand extends SimpleCommand {

    @Override public void execute(INotification notification) {
        super.execute(notification);
        ActivitySelectorProxy activitySelectorProxy =
            (ActivitySelectorProxy) getFacade().retrieveProxy(
                ActivitySelectorProxy.class.getName());

        // Read before the update below, because afterwards the proxy holds only the new id.
        String previousPerspective = activitySelectorProxy.getCurrentSelectorId();
        String newPerspective = (String) notification.getBody();

        // The proxy is updated before either notification goes out, so handlers that read it
        // already see the new id.
        activitySelectorProxy.setCurrentSelectorId(newPerspective);

        ChangeActivitySelectorMessage changeActivitySelectorMessage = 
                new ChangeActivitySelectorMessage();
        changeActivitySelectorMessage.setPreviousPerspective(previousPerspective);
        changeActivitySelectorMessage.setNewPerspective(newPerspective);
        
        // Envoie d'une premiere notification à l'activité d'origine
        getFacade().sendNotification(previousPerspective,
                changeActivitySelectorMessage, null);

        // Envoie d'une deuxieme notification à la nouvelle activité
        getFacade().sendNotification(newPerspective,
            changeActivitySelectorMessage, null);

    }
}
