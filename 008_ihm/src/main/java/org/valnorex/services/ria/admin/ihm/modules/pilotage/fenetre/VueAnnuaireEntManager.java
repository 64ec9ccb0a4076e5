/*
 * Registers the command that sets up the deployment proxy and mediator when the module starts. It
 * fires that command at once, then asks the toolbar module to launch its activity.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.fenetre;

import org.valnorex.services.ria.admin.ihm.modules.pilotage.fenetre.controller.InitDeploiCommand;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.toolBar.ToolBarAnnuaireModuleManager;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;


public class VueAnnuaireEntManager extends AbstractModule {

  public static final String INIT_ACTIVITY = IdGenerator.getId(VueAnnuaireEntManager.class, "INIT_ACTIVITY");
  public static final String LAUNCH_ACTIVITY = IdGenerator.getId(VueAnnuaireEntManager.class, "LAUNCH_ACTIVITY");

  public VueAnnuaireEntManager(IFacade facade) {
    super(facade);
  }

  @Override
  public void init() {
    // The command must be registered before the notification below is sent; if it were sent
    // earlier, INIT_ACTIVITY would reach no command.
    registerCommand(INIT_ACTIVITY, new InitDeploiCommand());
    sendNotification(INIT_ACTIVITY);
    sendNotification(ToolBarAnnuaireModuleManager.LAUNCH_ACTIVITY, null, null);

  }


}
