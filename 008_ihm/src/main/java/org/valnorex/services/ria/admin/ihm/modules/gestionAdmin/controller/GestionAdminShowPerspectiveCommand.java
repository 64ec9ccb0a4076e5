/*
 * Handles a perspective-change notification whose body is a ChangeActivitySelectorMessage. When
 * the notification name matches the new perspective, it opens the workbench's south panel if that
 * panel is collapsed. It then sends LAUNCH_ACTIVITY to the search, list, view and toolbar modules
 * in that order. When the name matches the previous perspective, it only logs.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.controller;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;

import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.ListerModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.rechercher.RechercherModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.toolBar.ToolBarGestionAdminModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.VisualiserModuleManager;
import org.valnorex.socle.fmk.ria.ihm.perspective.controller.AbstractShowPerspectiveCommand;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.valnorex.socle.fmk.ria.ihm.workbench.controller.ChangeActivitySelectorMessage;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;

public class GestionAdminShowPerspectiveCommand extends
    AbstractShowPerspectiveCommand
{
  @Override
  protected void onActivatePerspective()
  {

    Log.debug( "Activity GestionAdminShowPerspectiveCommand selected" );

    // The workbench mediator is looked up by its class name. Expanding goes through the viewport's
    // BorderLayout, and it happens only when the south panel reports it is not expanded, so an
    // open panel is left as it is.
    WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade()
        .retrieveMediator( WorkbenchMediator.class.getName() );

    // ouverture du panneau d'édition
    if ( !workbenchMediator.getView().getSouthPanel().isExpanded() )
    {
      ( (BorderLayout) ( workbenchMediator.getView().getViewport().getLayout() ) )
          .expand( Style.LayoutRegion.SOUTH );
    }

    // lancement des activités dépendantes
    sendNotification( RechercherModuleManager.LAUNCH_ACTIVITY, null, null );
    // The list launch puts the administrator list view in the workbench centre panel (see
    // LaunchListerAdminCommand). Notifications are dispatched one after another in the order
    // written here.
    sendNotification( ListerModuleManager.LAUNCH_ACTIVITY, null, null );
    sendNotification( VisualiserModuleManager.LAUNCH_ACTIVITY, null, null );
    sendNotification( ToolBarGestionAdminModuleManager.LAUNCH_ACTIVITY,
                      null,
                      null );
  }

  @Override
  protected void onDesactivatePerspective()
  {
    Log.debug( "Activity GestionAdminShowPerspectiveCommand unselected" );
  }

  /**
   * super.execute runs first, then the body is cast to ChangeActivitySelectorMessage. Any other
   * body type fails the cast before either hook can run.
   */
  public void execute( INotification notification )
  {
    super.execute( notification );

    String perspectiveName = notification.getName();

    ChangeActivitySelectorMessage message = (ChangeActivitySelectorMessage) notification
        .getBody();
    String perspectiveTarget = message.getNewPerspective();
    String previousTarget = ( (ChangeActivitySelectorMessage) notification
        .getBody() ).getPreviousPerspective();
    // Example: moving from perspective X to this one gives new = this name, so activation runs.
    // Moving away gives previous = this name, so deactivation runs. If new and previous are both
    // this name, only activation runs because of the else-if. If neither matches, nothing happens.
    if ( perspectiveName.equals( perspectiveTarget ) )
    {
      onActivatePerspective();
    }
    else if ( perspectiveName.equals( previousTarget ) )
    {
      onDesactivatePerspective();
    }
  }
}
