/*
 * Sets up the workbench module. It maps the login module's success and service-inaccessible
 * notifications to the commands that build the workbench or show the refusal message, registers
 * the workbench commands on the facade, and then triggers initialization. Each command runs
 * whenever a notification with its name is sent.
 */
package org.valnorex.services.ria.chat.ihm.modules.workbench;

import org.valnorex.services.ria.chat.ihm.modules.login.LoginModuleManager;
import org.valnorex.services.ria.chat.ihm.modules.login.controller.ServiceInaccessibleCommand;
import org.valnorex.services.ria.chat.ihm.modules.workbench.controller.ChangeActivitySelectorCommand;
import org.valnorex.services.ria.chat.ihm.modules.workbench.controller.InitializeWorkbenchActivityCommand;
import org.valnorex.services.ria.chat.ihm.modules.workbench.controller.LaunchWorkbenchActivityCommand;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.workbench.BaseWorkbenchModuleManager;
import org.valnorex.socle.fmk.ria.ihm.workbench.controller.AddActivitySelectorExtensionCommand;
import org.valnorex.socle.fmk.ria.ihm.workbench.controller.RemoveActivitySelectorExtensionCommand;

public class WorkbenchModuleManager extends BaseWorkbenchModuleManager {

    public WorkbenchModuleManager(IFacade facade) {
        super(facade);
    }

    @Override
    public void init() {
        super.init();
        // The same command class also handles LAUNCH_ACTIVITY below, so the workbench is built on
        // either notification.
        registerCommand(LoginModuleManager.AUTH_SUCCEED, new LaunchWorkbenchActivityCommand());
        registerCommand(LoginModuleManager.SERVICE_INACCESSIBLE, new ServiceInaccessibleCommand());
        
        getFacade().registerCommand(INIT_ACTIVITY,
                new InitializeWorkbenchActivityCommand());
        getFacade().registerCommand(LAUNCH_ACTIVITY,
                new LaunchWorkbenchActivityCommand());
        getFacade().registerCommand(ADD_ACTIVITY_SELECTOR_CONTRIB,
                new AddActivitySelectorExtensionCommand());
        getFacade().registerCommand(REMOVE_ACTIVITY_SELECTOR_CONTRIB,
                new RemoveActivitySelectorExtensionCommand());
        getFacade().registerCommand(CHANGE_ACTIVITY_SELECTOR,
                new ChangeActivitySelectorCommand());
        // This must stay after the INIT_ACTIVITY registration. Sent earlier, no command would
        // handle it, and the proxy and mediators that later commands retrieve would not exist.
        getFacade().sendNotification(INIT_ACTIVITY, null, null);
    }
}
