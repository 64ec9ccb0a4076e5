package org.valnorex.services.ria.chat.ihm.modules.login.controller;

import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class ErrorHandlerCommand extends SimpleCommand {

    @Override
    public void execute(INotification notification) {
        execute(String.valueOf(notification.getBody()));
    }

    /**
     * This overload is not an override of execute(INotification); a notification routed here
     * reaches it through the execute(INotification) override above.
     */
    public void execute(String errorMessage) {
        sendNotification("TechErr_LAUNCH_ACTIVITY",
                new ErrorCause("Error",
                        errorMessage
                ),
                null);
    }


}
