/*
 * Replaces the observation list in the follow-up view with the notification body, cast as a raw
 * List. When the follow-up mediator has no view yet, the body is dropped and nothing is stored for
 * later.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller;

import java.util.List;

import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.SuiviMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.SuiviView;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class RefreshObservationCommand extends SimpleCommand {
    @Override
    public void execute(
            INotification notification)
    {
        SuiviMediator suiviMediator = ((SuiviMediator)getFacade().retrieveMediator(SuiviMediator.class.getName()));
        SuiviView suiviView = (SuiviView)suiviMediator.getView();
        if (suiviView!=null)
        {
            // The body must be a List, or this cast throws; a null body is passed on to the setter
            // as null.
            suiviView.setListeObservation((List)notification.getBody());
        }

    }
}
