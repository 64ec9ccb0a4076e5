/*
 * Adapts a PureMVC notification to a string handler: execute takes the body's toString value and
 * passes it to the abstract execute(String) that subclasses implement.
 */
package org.valnorex.services.ria.chat.ihm.modules.login.controller;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public abstract class AbstractErrorHandlerCommand extends SimpleCommand {

    @Override
    public void execute(INotification notification) {
        final String errorMessage = notification.getBody().toString();
        execute(errorMessage);
    }

    public abstract void execute(String errorMessage);
}
