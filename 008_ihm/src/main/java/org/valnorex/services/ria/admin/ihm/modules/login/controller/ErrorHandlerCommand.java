/*
 * Shows a technical error window by taking the notification body as a String, wrapping it in an
 * ErrorCause titled "Error" and sending it as the TechErr_LAUNCH_ACTIVITY notification.
 */
package org.valnorex.services.ria.admin.ihm.modules.login.controller;

import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Permet d'afficher une fenêtre d'erreur au niveau technique.
 */
public class ErrorHandlerCommand extends SimpleCommand {
    @Override
    public void execute(INotification notification) {
        execute((String) notification.getBody());
    }

    public void execute(String message) {
        sendNotification("TechErr_LAUNCH_ACTIVITY",
                new ErrorCause("Error", message), null);
    }
}
