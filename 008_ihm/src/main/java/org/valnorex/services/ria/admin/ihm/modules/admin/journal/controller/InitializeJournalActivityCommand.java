/*
 * Runs once at module init and registers a new journal mediator, which the launch and show
 * commands then fetch from the facade by the mediator's class name.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.journal.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.journal.view.JournalMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class InitializeJournalActivityCommand extends SimpleCommand {

  @Override
  public void execute(INotification notification) {
    getFacade().registerMediator(new JournalMediator());
  }
}
