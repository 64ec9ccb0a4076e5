/*
 * Tree module of the steering perspective. It defines two notification names built by IdGenerator
 * from this class and a key. In init it binds each name to its command, then fires the init
 * notification at once.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.arbre;

import org.valnorex.services.ria.admin.ihm.modules.pilotage.arbre.controller.InitArbrePilotageCommand;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.arbre.controller.LaunchArbrePilotageCommand;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

public class ArbreAnnuaireEntManager extends AbstractModule {

  public static final String INIT_ACTIVITY = IdGenerator.getId(
          ArbreAnnuaireEntManager.class, "INIT_ACTIVITY"
  );

  public static final String LAUNCH_ACTIVITY = IdGenerator.getId(
          ArbreAnnuaireEntManager.class, "LAUNCH_ACTIVITY"
  );

  public ArbreAnnuaireEntManager(IFacade facade) {
    super(facade);
  }

  public void init() {
    registerCommand(INIT_ACTIVITY, new InitArbrePilotageCommand());
    registerCommand(LAUNCH_ACTIVITY, new LaunchArbrePilotageCommand());
    // Sent only after both commands are registered, so InitArbrePilotageCommand handles it and the
    // tree mediator exists before LAUNCH_ACTIVITY tries to retrieve it.
    sendNotification(INIT_ACTIVITY);
  }
}
