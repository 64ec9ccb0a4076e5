/*
 * Sets up the chat client's facade. registerModules registers the login, technical error,
 * workbench and chat perspective modules together, and sendStartupCommand sends the login-password
 * process notification.
 */
package org.valnorex.services.ria.chat.ihm;

import org.valnorex.services.ria.chat.ihm.modules.chat.ChatPerspectiveManager;
import org.valnorex.services.ria.chat.ihm.modules.login.LoginModuleManager;
import org.valnorex.services.ria.chat.ihm.modules.workbench.WorkbenchModuleManager;
import org.valnorex.socle.fmk.ria.ihm.modules.error.TechnicalErrorModuleManager;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.BaseFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.IModule;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class ApplicationFacade extends BaseFacade {

	public void registerModules() {
		Log.debug("Registering modules...");

		// All four modules are registered in one call, as a single array in this order.
		getModuleRegistry().register(new IModule[] { new LoginModuleManager(this),
				new TechnicalErrorModuleManager(this),
				new WorkbenchModuleManager(this), new ChatPerspectiveManager(this) });

		Log.debug("Modules successfully registered!");
	}

	public void sendStartupCommand() {
		// The notification is sent with null for both extra arguments.
		sendNotification(LoginModuleManager.PROCESS_LOGIN_PASSWORD, null, null);
	}
}
