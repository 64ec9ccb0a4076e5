/*
 * Runs on the journal module's INIT_ACTIVITY notification and registers the journal proxy and
 * mediator with the facade. The launch command later looks the mediator up by name, and the
 * notification's content is ignored.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.journal.controller;

import org.valnorex.services.ria.admin.ihm.modules.pilotage.journal.model.JournalProxy;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.journal.view.JournalMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class InitVue3Command extends SimpleCommand {


    public void execute(INotification notification) {

        getFacade().registerProxy(new JournalProxy());
        getFacade().registerMediator(new JournalMediator());

    }

}
