/*
 * Registers the workbench module's command handlers with the facade and then starts its first
 * activity. Each registration maps a notification name to a command object, and the same
 * LaunchWorkbenchCommand type answers both a successful login and a launch request, so either
 * notification builds the workbench.
 */
package org.valnorex.services.ria.admin.ihm.modules.workbench;

import org.valnorex.services.ria.admin.ihm.modules.login.LoginModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.workbench.controller.LaunchWorkbenchCommand;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.workbench.BaseWorkbenchModuleManager;
import org.valnorex.socle.fmk.ria.ihm.workbench.controller.AddActivitySelectorExtensionCommand;
import org.valnorex.socle.fmk.ria.ihm.workbench.controller.ChangeActivitySelectorCommand;
import org.valnorex.socle.fmk.ria.ihm.workbench.controller.InitializeWorkbenchActivityCommand;
import org.valnorex.socle.fmk.ria.ihm.workbench.controller.RemoveActivitySelectorExtensionCommand;

public class WorkbenchModuleManager extends BaseWorkbenchModuleManager {

  public WorkbenchModuleManager(IFacade facade) {
    super(facade);
  }

  @Override
  public void init() {
    super.init();

    // Registered through the manager's own registerCommand rather than getFacade() like the
    // others, so the login module's success notification triggers the workbench build.
    registerCommand(LoginModuleManager.AUTH_SUCCEED,
                    new LaunchWorkbenchCommand());

    getFacade().registerCommand(INIT_ACTIVITY,
                                new InitializeWorkbenchActivityCommand());

    getFacade().registerCommand(LAUNCH_ACTIVITY,
                                new LaunchWorkbenchCommand());

    getFacade().registerCommand(ADD_ACTIVITY_SELECTOR_CONTRIB,
                                new AddActivitySelectorExtensionCommand());

    getFacade().registerCommand(REMOVE_ACTIVITY_SELECTOR_CONTRIB,
                                new RemoveActivitySelectorExtensionCommand());

    getFacade().registerCommand(CHANGE_ACTIVITY_SELECTOR,
                                new ChangeActivitySelectorCommand());

    // Sent only after every command above is registered, so the INIT_ACTIVITY mapping is in place
    // when the notification is dispatched; in PureMVC a notification with no mapped command runs
    // nothing.
    getFacade().sendNotification(INIT_ACTIVITY, null, null);
  }
}
