/*
 * On LAUNCH_ACTIVITY, shows the administrator list in the workbench centre panel. It creates the
 * list view the first time and reuses it afterwards. The list mediator must already be registered
 * by InitListerAdminCommand.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.controller;

import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.view.ListerAdminMediator;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.view.components.ListerAdminView;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class LaunchListerAdminCommand extends
    SimpleCommand
{

  @Override
  public void execute( final INotification notification )
  {
    // lister mediator
    ListerAdminMediator listerAdministrateurMediator = (ListerAdminMediator) getFacade()
        .retrieveMediator( ListerAdminMediator.class.getName() );

    // workbench Mediator
    WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade()
        .retrieveMediator( WorkbenchMediator.class.getName() );

    // on cree la vue si elle n'existe pas
    ListerAdminView listerAdminView = (ListerAdminView) listerAdministrateurMediator
        .getView();

    // The view is null on the first launch, because the mediator is registered without one. Later
    // launches reuse the stored view, so its state survives switching perspectives.
    if ( listerAdminView == null )
    {
      listerAdminView = new ListerAdminView();
      listerAdministrateurMediator.setView( listerAdminView );

    }

    // initalisation de la vue
    workbenchMediator.setCenterPanel( listerAdminView );
    // The header is a fixed text, not taken from the constants provider.
    workbenchMediator.setCenterPanelHeader( "Liste des administrateurs" );

  }
}
