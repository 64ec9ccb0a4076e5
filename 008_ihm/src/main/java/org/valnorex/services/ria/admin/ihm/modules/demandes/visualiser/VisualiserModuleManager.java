/*
 * Wires this module: init maps each notification name to a command, and the public constants give
 * other code the names to send, as the toolbar does with SAVE_ACTIVITY and LAUNCH_ACTIVITY. All
 * registrations happen before the final INIT_ACTIVITY notification, so InitCommand runs with every
 * command already in place. Two selection names owned by ListerModuleManager are routed here as
 * well, so a selection announced by that module reaches EntitySelectedCommand.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser;

import org.valnorex.services.ria.admin.ihm.modules.demandes.lister.ListerModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller.AddEchangeCommand;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller.CloseAndDestroyViewCommand;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller.DestroyAllViewsCommand;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller.EnregistrementOkCommand;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller.EntitySelectedCommand;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller.InitCommand;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller.LaunchCreerCommand;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller.LaunchDemandeCommand;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller.LaunchDemandeRefreshCommand;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller.MailDemandeCommand;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller.RefreshDemandeCommand;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller.RefreshObservationCommand;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller.SaveOrUpdateDemandeCommand;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller.ShowAllViewsCommand;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

public class VisualiserModuleManager extends AbstractModule {

  public VisualiserModuleManager(IFacade facade) {
    super(facade);
  }

  /**
   * These names come from IdGenerator with this class, while ToolBarDemandesModuleManager passes
   * its own class for the same INIT_ACTIVITY and LAUNCH_ACTIVITY keys.
   */
  public static final String INIT_ACTIVITY                     = IdGenerator
                                                                   .getId(VisualiserModuleManager.class,
                                                                       "INIT_ACTIVITY");
  /**
   * Unlike its neighbours this name is a plain literal rather than an IdGenerator value, so any
   * code sending the exact string REFRESH_OBSERVATION reaches RefreshObservationCommand.
   */
  public static final String REFRESH_OBSERVATION               = "REFRESH_OBSERVATION";
  /**
   * The key is LAUNCH_ACTIVITY_CREER although the field is LAUNCH_ACTIVITY; the toolbar's
   * new-demande button sends it, and init maps it to LaunchCreerCommand.
   */
  public static final String LAUNCH_ACTIVITY                   = IdGenerator
                                                                   .getId(VisualiserModuleManager.class,
                                                                       "LAUNCH_ACTIVITY_CREER");
  public static final String LAUNCH_ACTIVITY_DEMANDE           = IdGenerator
                                                                   .getId(VisualiserModuleManager.class,
                                                                       "LAUNCH_ACTIVITY_DEMANDE");
  public static final String LAUNCH_ACTIVITY_DEMANDE_REFRESH   = IdGenerator
                                                                   .getId(VisualiserModuleManager.class,
                                                                       "LAUNCH_ACTIVITY_DEMANDE_REFRESH");

  public static final String LAUNCH_ACTIVITY_DEMANDE_ENREGISTREMENT_OK   = IdGenerator
      .getId(VisualiserModuleManager.class,
          "LAUNCH_ACTIVITY_DEMANDE_ENREGISTREMENT_OK");

  public static final String VISUALISER_CLOSED                 = IdGenerator
                                                                   .getId(VisualiserModuleManager.class,
                                                                       "VISUALISER_CLOSED");
  public static final String VISUALISER_CLOSE_ALL              = IdGenerator
                                                                   .getId(VisualiserModuleManager.class,
                                                                       "VISUALISER_CLOSE_ALL");
  public static final String VISUALISER_SHOW_ALL               = IdGenerator
                                                                   .getId(VisualiserModuleManager.class,
                                                                       "VISUALISER_SHOW_ALL");
  /**
   * Sent by the toolbar save button only after the workbench south tab panel validates; handled by
   * SaveOrUpdateDemandeCommand.
   */
  public static final String SAVE_ACTIVITY                     = IdGenerator
                                                                   .getId(VisualiserModuleManager.class,
                                                                       "SAVE_ACTIVITY");
  public static final String REFRESH_DEMANDE                   = IdGenerator
                                                                   .getId(VisualiserModuleManager.class,
                                                                       "REFRESH_DEMANDE");
  public static final String ADD_ECHANGE                       = IdGenerator
                                                                   .getId(VisualiserModuleManager.class,
                                                                       "ADD_ECHANGE");
  public static final String ENVOI_MAIL                        = IdGenerator
                                                                   .getId(VisualiserModuleManager.class,
                                                                       "ENVOI_MAIL");

  @Override
  public void init() {

    // Registered first but only triggered by the last line of init, after every other command
    // below is in place.
    registerCommand(INIT_ACTIVITY, new InitCommand());

    // ***********************************************************************
    // enregistrement des commandes
    // ***********************************************************************

    registerCommand(LAUNCH_ACTIVITY, new LaunchCreerCommand());
    // Opening a demande and opening it with a refresh are separate names with separate commands,
    // so the sender chooses which behaviour runs.
    registerCommand(LAUNCH_ACTIVITY_DEMANDE, new LaunchDemandeCommand());
    registerCommand(LAUNCH_ACTIVITY_DEMANDE_REFRESH,
        new LaunchDemandeRefreshCommand());

    registerCommand(VISUALISER_CLOSED, new CloseAndDestroyViewCommand());
    registerCommand(VISUALISER_CLOSE_ALL, new DestroyAllViewsCommand());
    registerCommand(VISUALISER_SHOW_ALL, new ShowAllViewsCommand());
    registerCommand(SAVE_ACTIVITY, new SaveOrUpdateDemandeCommand());
    registerCommand(REFRESH_DEMANDE, new RefreshDemandeCommand());
    registerCommand(ENVOI_MAIL, new MailDemandeCommand());
    registerCommand(REFRESH_OBSERVATION, new RefreshObservationCommand());
    // Both DEMANDE_SELECTED here and DEMANDE_SELECTIONNEE below run EntitySelectedCommand, each
    // through its own instance, so either name triggers the same handling.
    registerCommand(ListerModuleManager.DEMANDE_SELECTED,
        new EntitySelectedCommand());

    registerCommand(LAUNCH_ACTIVITY_DEMANDE_ENREGISTREMENT_OK,
        new EnregistrementOkCommand());
    registerCommand(ListerModuleManager.DEMANDE_SELECTIONNEE,
        new EntitySelectedCommand());    
    //Ajout commentaires, pieces jointes et liens
    registerCommand(ADD_ECHANGE, new AddEchangeCommand());

    sendNotification(INIT_ACTIVITY);

  }

}
