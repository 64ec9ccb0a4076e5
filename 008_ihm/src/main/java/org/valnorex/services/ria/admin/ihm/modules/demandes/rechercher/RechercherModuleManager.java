/*
 * Sets up the demand search module by registering two commands under notification names built from
 * this class's name, then sends the init notification so the init command runs at once.
 * Registration must come first, because a notification only triggers commands that are already
 * registered.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher;

import org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.controller.InitRechercherCommand;
import org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.controller.LaunchRechercherCommand;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;

/**
 * Module de recherche des demandes.
 */
public class RechercherModuleManager extends AbstractModule
{

  public RechercherModuleManager ( IFacade facade )
  {
    super( facade );
  }

  /**
   * Prefixing with the fully qualified class name keeps these notification names apart from other
   * modules' names.
   */
  public static final String INIT_ACTIVITY = RechercherModuleManager.class.getName() + "_INIT_ACTIVITY";

  public static final String LAUNCH_ACTIVITY = RechercherModuleManager.class.getName() + "_LAUNCH_ACTIVITY";

  /**
   * Initialise le module est envoie la notification d'intialisation
   */
  public void init ( )
  {
    registerCommand( INIT_ACTIVITY, new InitRechercherCommand() );
    registerCommand( LAUNCH_ACTIVITY, new LaunchRechercherCommand() );
    sendNotification( INIT_ACTIVITY );
  }

}
