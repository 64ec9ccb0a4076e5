/*
 * Registers the list proxy and mediator with the facade, run on INIT_ACTIVITY.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.controller;

import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.model.ListerAdminProxy;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.view.ListerAdminMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class InitListerAdminCommand extends
    SimpleCommand
{
  @Override
  public void execute( final INotification notification )
  {
    // The proxy's constructor fetches the admin service from ServiceFactory. The mediator is
    // registered with no view.
    this.getFacade().registerProxy( new ListerAdminProxy() );
    this.getFacade().registerMediator( new ListerAdminMediator() );
  }
}
