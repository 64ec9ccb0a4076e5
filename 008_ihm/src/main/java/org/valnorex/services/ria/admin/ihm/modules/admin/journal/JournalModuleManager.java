/*
 * Wires the journal module into the MVC facade: init binds three notification names to their
 * commands, then sends the init notification at once. The journal mediator is therefore registered
 * before any launch or show notification can look it up.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.journal;

import org.valnorex.services.ria.admin.ihm.modules.admin.journal.controller.InitializeJournalActivityCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.journal.controller.LaunchJournalActivityCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.journal.controller.LaunchJournalShowActivityCommand;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

public class JournalModuleManager extends AbstractModule {
  public JournalModuleManager(IFacade facade) {
    super(facade);
  }

  /**
   * Each name is built from this class and a suffix, and init binds each one to one command, so
   * senders must use these constants to reach those commands.
   */
  public static final String INIT_ACTIVITY =
          IdGenerator.getId(JournalModuleManager.class, "INIT_ACTIVITY");

  public static final String LAUNCH_ACTIVITY =
          IdGenerator.getId(JournalModuleManager.class, "LAUNCH_ACTIVITY");

  public static final String SHOW_ACTIVITY = IdGenerator.getId(JournalModuleManager.class, "SHOW_ACTIVITY");

  @Override
  public void init() {
    getFacade().registerCommand(INIT_ACTIVITY, new InitializeJournalActivityCommand());
    getFacade().registerCommand(LAUNCH_ACTIVITY, new LaunchJournalActivityCommand());
    getFacade().registerCommand(SHOW_ACTIVITY, new LaunchJournalShowActivityCommand());
    // This is sent only after all three registrations, so its command already exists when it
    // fires; the body and type are null because the command never reads them.
    getFacade().sendNotification(INIT_ACTIVITY, null, null);
  }
}
