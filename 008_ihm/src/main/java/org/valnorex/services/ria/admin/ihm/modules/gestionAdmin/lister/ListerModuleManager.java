/*
 * Module for the administrator list. It declares notification names, each built by IdGenerator
 * from this class and a key string. Its init method binds three of those names to commands and
 * then sends INIT_ACTIVITY. That notification registers the list proxy and mediator, which the
 * launch and refresh commands later retrieve by class name.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister;

import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.controller.InitListerAdminCommand;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.controller.LaunchListerAdminCommand;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.controller.RefreshModelAdminCommand;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

public class ListerModuleManager extends
    AbstractModule
{

  public ListerModuleManager( IFacade facade )
  {
    super( facade );
  }

  /**
   * The names are built from the class and a key, so the same key used in another module's class
   * yields its own name.
   */
  public static final String INIT_ACTIVITY    = IdGenerator.getId( ListerModuleManager.class,
                                                                  "INIT_ACTIVITY" );

  public static final String LAUNCH_ACTIVITY  = IdGenerator.getId( ListerModuleManager.class,
                                                                   "LAUNCH_ACTIVITY" );

  public static final String CHANGE_PAGE      = IdGenerator.getId( ListerModuleManager.class,
                                                                   "CHANGE_PAGE" );

  public static final String REFRESH          = IdGenerator.getId( ListerModuleManager.class,
                                                                   "REFRESH" );

  public static final String CHANGE_SORT_COLUMN = IdGenerator.getId( ListerModuleManager.class,
                                                                     "CHANGE_SORT_COLUMN" );

  public static final String DEMANDE_SELECTED = IdGenerator.getId( ListerModuleManager.class,
                                                                    "DEMANDE_SELECTED" );

  public static final String ADMIN_SELECTIONNEE = IdGenerator.getId( ListerModuleManager.class,
                                                                  "ADMIN_SELECTIONNEE" );



  /**
   * The commands are registered before INIT_ACTIVITY is sent. Otherwise the notification would
   * reach no command, and the proxy and mediator would never be registered.
   */
  public void init()
  {
    registerCommand( INIT_ACTIVITY, new InitListerAdminCommand() );
    registerCommand( LAUNCH_ACTIVITY, new LaunchListerAdminCommand() );
    // A REFRESH body is a BasePagingLoadConfig or null. ListerAdminProxy.supprimer sends one with
    // "actif" set to the id of the admin to reselect.
    registerCommand( REFRESH, new RefreshModelAdminCommand() );

    // lancement de l'activite
    sendNotification( INIT_ACTIVITY );
  }
}
