/*
 * Wires the admin toolbar into the facade: init maps INIT_ACTIVITY and LAUNCH_ACTIVITY to their
 * commands, then sends INIT_ACTIVITY so the first command runs at once. Nothing in this class
 * sends LAUNCH_ACTIVITY, so the toolbar buttons are configured only when some other sender
 * triggers it.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.toolBar;

import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.toolBar.controller.InitToolBarCommand;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.toolBar.controller.LaunchToolBarCommand;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

/**
 * ToolBar créer et visualiser
 *
 */
public class ToolBarGestionAdminModuleManager extends AbstractModule {

  public ToolBarGestionAdminModuleManager(IFacade facade) {
    super(facade);
  }

  /*
   * Constantes
   */
  public static final String INIT_ACTIVITY = IdGenerator
          .getId(ToolBarGestionAdminModuleManager.class, "INIT_ACTIVITY");
  public static final String LAUNCH_ACTIVITY = IdGenerator
          .getId(ToolBarGestionAdminModuleManager.class, "LAUNCH_ACTIVITY");

  public void init() {
    getFacade().registerCommand(INIT_ACTIVITY, new InitToolBarCommand());

    getFacade().registerCommand(LAUNCH_ACTIVITY, new LaunchToolBarCommand());

    // This is sent only after both registrations, so the init command is already mapped when the
    // notification is dispatched.
    getFacade().sendNotification(INIT_ACTIVITY, null, null);
  }

}
