package org.valnorex.services.ria.chat.ihm.modules.login.controller;

import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class ErrorHandlerCommand extends SimpleCommand {

    /**
     * This overload is not an override of execute(INotification), so a notification routed here
     * runs the inherited handler, not this method.
     */
    public void execute(String errorMessage) {
        sendNotification("TechErr_LAUNCH_ACTIVITY",
                new ErrorCause("Error",
                        errorMessage
                ),
                null);
    }


}
