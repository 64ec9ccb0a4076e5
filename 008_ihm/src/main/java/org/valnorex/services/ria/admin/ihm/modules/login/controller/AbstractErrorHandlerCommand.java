/*
 * Adapts a notification to a text handler: execute turns the body into its string form and hands
 * it to the subclass's execute(String).
 */
package org.valnorex.services.ria.admin.ihm.modules.login.controller;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public abstract class AbstractErrorHandlerCommand extends SimpleCommand {
    @Override
    public void execute(INotification notification) {
        String message = notification.getBody().toString();
        execute(message);
    }

    public abstract void execute(String message);

}
