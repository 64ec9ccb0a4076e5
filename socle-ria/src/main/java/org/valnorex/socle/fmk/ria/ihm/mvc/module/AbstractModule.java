/*
 * Base module that keeps the facade it was built with and forwards command registrations and
 * notifications to it. Subclasses therefore never call the facade themselves; init does nothing
 * unless overridden.
 */
package org.valnorex.socle.fmk.ria.ihm.mvc.module;

import org.puremvc.java.multicore.interfaces.ICommand;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;

/**
 * Base d'un module : garde la façade et s'en sert pour enregistrer commandes et notifications.
 */
public abstract class AbstractModule implements IModule {

    private final IFacade facade;

    public AbstractModule(IFacade facade) {
        this.facade = facade;
    }

    public IFacade getFacade() {
        return facade;
    }

    public void init() {
    }

    protected void registerCommand(String notificationName, ICommand command) {
        facade.registerCommand(notificationName, command);
    }

    protected void sendNotification(String notificationName) {
        facade.sendNotification(notificationName);
    }

    /**
     * Perspective managers call this with a null type.
     */
    protected void sendNotification(String notificationName, Object body, String type) {
        facade.sendNotification(notificationName, body, type);
    }
}
