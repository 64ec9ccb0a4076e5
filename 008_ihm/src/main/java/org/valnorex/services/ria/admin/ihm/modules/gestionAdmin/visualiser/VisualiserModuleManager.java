/*
 * Binds the admin view and create activities to their commands. init maps each notification id to
 * a command, including two ids declared by the list module, so selecting or refreshing an admin in
 * the list reaches commands of this module. INIT_ACTIVITY is sent last; its command registers the
 * proxy and mediators that the other commands retrieve. The ids are public so the toolbar and list
 * modules can send them.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser;

import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.ListerModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.controller.RefreshModelAdminCommand;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.controller.InitVisualiserAdminCommand;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.controller.LaunchCreerAdminCommand;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.controller.LaunchNouvelleCreerAdminCommand;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.controller.LaunchVisualiserAdminCommand;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.controller.OuvrirAdminCommand;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.controller.RefreshAdminCommand;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.controller.SaveOrUpdateAdminCommand;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

/**
 * Visualiser et Créer
 */
public class VisualiserModuleManager extends AbstractModule {

  public VisualiserModuleManager(IFacade facade) {
    super(facade);
  }

  /*
   * Constantes
   */
  public static final String INIT_ACTIVITY = IdGenerator
          .getId(VisualiserModuleManager.class, "INIT_ACTIVITY");
  /**
   * The strings passed differ from the field names: LAUNCH_ACTIVITY is built from
   * "LAUNCH_ACTIVITY_CREER" and LAUNCH_ACTIVITY_NEW from "LAUNCH_ACTIVITY_CREER_NEW". Any id
   * generated elsewhere from this class must use these strings to match.
   */
  public static final String LAUNCH_ACTIVITY = IdGenerator
          .getId(VisualiserModuleManager.class, "LAUNCH_ACTIVITY_CREER");
  public static final String LAUNCH_ACTIVITY_NEW = IdGenerator
          .getId(VisualiserModuleManager.class, "LAUNCH_ACTIVITY_CREER_NEW");
  public static final String LAUNCH_ACTIVITY_CREER_NEW_SANS_CONTROLE = IdGenerator
          .getId(VisualiserModuleManager.class,
                  "LAUNCH_ACTIVITY_CREER_NEW_SANS_CONTROLE");
  public static final String LAUNCH_ACTIVITY_ADMIN = IdGenerator
          .getId(VisualiserModuleManager.class, "LAUNCH_ACTIVITY_ADMIN");
  public static final String SAVE_ACTIVITY = IdGenerator
          .getId(VisualiserModuleManager.class, "SAVE_ACTIVITY");
  public static final String REFRESH_DEMANDE = IdGenerator
          .getId(VisualiserModuleManager.class, "REFRESH_DEMANDE");

  public void init() {
    registerCommand(INIT_ACTIVITY, new InitVisualiserAdminCommand());
    registerCommand(LAUNCH_ACTIVITY, new LaunchCreerAdminCommand());
    registerCommand(LAUNCH_ACTIVITY_NEW,
            new LaunchNouvelleCreerAdminCommand());
    // This id uses the same command class as LAUNCH_ACTIVITY_NEW, so both behave alike. With
    // either id, the dirty check is skipped only when the notification body is Boolean true.
    registerCommand(LAUNCH_ACTIVITY_CREER_NEW_SANS_CONTROLE,
            new LaunchNouvelleCreerAdminCommand());
    registerCommand(LAUNCH_ACTIVITY_ADMIN,
            new LaunchVisualiserAdminCommand());
    registerCommand(SAVE_ACTIVITY, new SaveOrUpdateAdminCommand());
    registerCommand(REFRESH_DEMANDE, new RefreshAdminCommand());

    // Both of these ids belong to ListerModuleManager. Mapping them here lets list events open an
    // admin and refresh the model through this module.
    registerCommand(ListerModuleManager.ADMIN_SELECTIONNEE,
            new OuvrirAdminCommand());
    registerCommand(ListerModuleManager.REFRESH,
            new RefreshModelAdminCommand());

    // This must stay after every mapping, because the init command registers the proxy and the two
    // mediators that the other commands look up by class name.
    sendNotification(INIT_ACTIVITY);
  }

}
