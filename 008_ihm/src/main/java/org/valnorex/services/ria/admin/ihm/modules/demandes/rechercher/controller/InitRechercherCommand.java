/*
 * Runs on the module's init notification and registers the search proxy and mediator with the
 * facade, so the launch command can later retrieve both by class name.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.controller;

import org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.model.RechercherProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.view.RechercherMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * initialisation du module 
 */
public class InitRechercherCommand extends SimpleCommand
{

  public InitRechercherCommand()
  {
  }

  @Override
  public void execute ( INotification notification )
  {
    // The proxy's constructor fetches the referentiel service from ServiceFactory, so that lookup
    // happens here.
    getFacade().registerProxy( new RechercherProxy() );
    getFacade().registerMediator( new RechercherMediator() );    
  }

}
