/*
 * Defines the administrator-management perspective for the workbench. It registers four
 * sub-modules under this perspective's facade and returns the command that runs when the
 * perspective is shown or left. It also supplies the icon style and the label for the perspective.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.controller.GestionAdminShowPerspectiveCommand;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.ListerModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.rechercher.RechercherModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.toolBar.ToolBarGestionAdminModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.VisualiserModuleManager;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.IModule;
import org.valnorex.socle.fmk.ria.ihm.perspective.AbstractPerspectiveManager;
import org.valnorex.socle.fmk.ria.ihm.perspective.controller.AbstractShowPerspectiveCommand;

public class GestionAdminPerspectiveManager extends
    AbstractPerspectiveManager
{

  public GestionAdminPerspectiveManager( IFacade facade )
  {
    super( facade );
  }

  @Override
  public void registerSubModules()
  {
    // All four modules are built with this perspective's facade, so the LAUNCH_ACTIVITY
    // notifications sent on activation go through the same core as the commands those modules
    // register.
    getFacade().getModuleRegistry().register( new IModule[] {
        new RechercherModuleManager( getFacade() ),
        new ListerModuleManager( getFacade() ),
        new VisualiserModuleManager( getFacade() ),
        new ToolBarGestionAdminModuleManager( getFacade() ) } );
  }

  @Override
  public AbstractShowPerspectiveCommand createShowPerspectiveCommand()
  {
    // A new command instance is returned on each call. Its execute method decides whether to
    // activate or deactivate.
    return new GestionAdminShowPerspectiveCommand();
  }

  @Override
  public String getPerspectiveIcon()
  {
    // Icon style name passed to the framework as a plain string.
    return "app-icon-user";
  }

  @Override
  public String getPerspectiveLabel()
  {
    // The label comes from the shared constants provider rather than being written here.
    return ConstantesProvider.getConstantes().gestionAdministrateur();
  }
}
