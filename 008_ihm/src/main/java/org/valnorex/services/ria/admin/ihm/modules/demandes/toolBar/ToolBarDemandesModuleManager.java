/*
 * Sets up the toolbar part of the demandes module on the framework facade. init registers three
 * commands under notification names obtained from IdGenerator. It then sends INIT_ACTIVITY at
 * once, so InitToolBarCommand registers the toolbar proxy before any LAUNCH_ACTIVITY notification
 * runs LaunchToolBarCommand, which looks that proxy up.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.toolBar;

import org.valnorex.services.ria.admin.ihm.modules.demandes.toolBar.controller.InitToolBarCommand;
import org.valnorex.services.ria.admin.ihm.modules.demandes.toolBar.controller.LaunchToolBarCommand;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.toolBar.controller.ModifBoutonSupToolBarCommand;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

public class ToolBarDemandesModuleManager extends AbstractModule {

  public ToolBarDemandesModuleManager(IFacade facade) {
    super(facade);
  }

  /**
   * Public names that other code sends to trigger these commands; each comes from IdGenerator for
   * this class and a key.
   */
  public static final String INIT_ACTIVITY     = IdGenerator
                                                   .getId(ToolBarDemandesModuleManager.class,
                                                       "INIT_ACTIVITY");
  public static final String LAUNCH_ACTIVITY   = IdGenerator
                                                   .getId(ToolBarDemandesModuleManager.class,
                                                       "LAUNCH_ACTIVITY");
  public static final String MODIFIER_ACTIVER_SUPPRIMER_ACTIVITY = IdGenerator
      .getId(ToolBarDemandesModuleManager.class,
          "MODIFIER_ACTIVER_SUPPRIMER_ACTIVITY");

  @Override
  public void init() {

    getFacade().registerCommand(INIT_ACTIVITY, new InitToolBarCommand());
    getFacade().registerCommand(LAUNCH_ACTIVITY, new LaunchToolBarCommand());
    // commande pour activer et désactiver les boutons supprimer dans la toolbar
    getFacade().registerCommand(MODIFIER_ACTIVER_SUPPRIMER_ACTIVITY,
        new ModifBoutonSupToolBarCommand());
    // Sent last so the init command is already registered when the notification arrives; body and
    // type are null because InitToolBarCommand does not read them.
    getFacade().sendNotification(INIT_ACTIVITY, null, null);

  }

}
