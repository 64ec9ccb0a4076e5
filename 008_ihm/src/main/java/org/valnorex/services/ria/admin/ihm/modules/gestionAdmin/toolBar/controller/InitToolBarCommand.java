/*
 * Runs on the toolbar module's init notification and registers a new ToolBarGestionAdminProxy with
 * the facade, which finds it by its class-name NAME.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.toolBar.controller;

import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.toolBar.model.ToolBarGestionAdminProxy;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Commande d'initialisation de la barre d'outils
 */
public class InitToolBarCommand extends SimpleCommand
{

  @Override
  public void execute(INotification notification)
  {
    getFacade().registerProxy(new ToolBarGestionAdminProxy());
  }

}
