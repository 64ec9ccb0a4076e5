/*
 * Handles the tree module's init notification by registering a new tree mediator with the facade,
 * with no view yet; LaunchArbrePilotageCommand attaches the view later.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.arbre.controller;

import org.valnorex.services.ria.admin.ihm.modules.pilotage.arbre.vue.ArbrePilotageMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class InitArbrePilotageCommand extends SimpleCommand {


  @SuppressWarnings({"unchecked"})
  public void execute(INotification notification) {
    getFacade().registerMediator(new ArbrePilotageMediator());
  }
}
