/*
 * Registers the search module's two commands and then fires the init notification, so its proxy
 * and mediator exist as soon as the module starts. The launch notification is left for other code
 * to send when the search panel should be shown.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.rechercher;

import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.rechercher.controller.InitRechercherCommand;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.rechercher.controller.LaunchRechercherCommand;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;

public class RechercherModuleManager extends AbstractModule {

	public RechercherModuleManager(IFacade facade) {
		super(facade);
	}

	// notifications

	public static final String INIT_ACTIVITY = RechercherModuleManager.class
			.getName() + "_INIT_ACTIVITY";
	
	public static final String LAUNCH_ACTIVITY = RechercherModuleManager.class
	.getName() + "_LAUNCH_ACTIVITY";


	@Override
	public void init() {

		// Registration has to come before sendNotification, otherwise INIT_ACTIVITY would have no
		// command to run.
		registerCommand(INIT_ACTIVITY, new InitRechercherCommand());
		registerCommand(LAUNCH_ACTIVITY, new LaunchRechercherCommand());
		sendNotification(INIT_ACTIVITY);
	}

}
