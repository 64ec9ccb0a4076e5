/*
 * Module for the porteur window. init registers INIT_ACTIVITY and fires it at once; its command
 * sets up the proxy and the mediator. init then sends the toolbar module's LAUNCH_ACTIVITY and
 * registers the command for category changes.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.fenetre;

import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.fenetre.controller.InitGestionPorteurCommand;
import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.fenetre.controller.SelectionPortCatChangedCommand;
import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.toolbar.ToolBarGestionPorteurModuleManager;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

public class VueGestionPorteurManager extends AbstractModule {

	/**
	 * Notification names are generated by IdGenerator from this class and a key.
	 */
	public final static String INIT_ACTIVITY = IdGenerator.getId(VueGestionPorteurManager.class,
			"INIT_ACTIVITY");

	public final static String LAUNCH_ACTIVITY = IdGenerator.getId(VueGestionPorteurManager.class,
			"LAUNCH_ACTIVITY");

	public VueGestionPorteurManager(IFacade facade) {
		super(facade);
	}

	@Override
	public void init() {

		// The command must be registered before the send, or the INIT_ACTIVITY notification would
		// have no command to run.
		registerCommand(INIT_ACTIVITY, new InitGestionPorteurCommand());
		sendNotification(INIT_ACTIVITY);
		sendNotification(ToolBarGestionPorteurModuleManager.LAUNCH_ACTIVITY, null, null);
		// This is registered last, so any CATEGORIE_CHANGED notification sent during the steps
		// above is not handled by this command.
		registerCommand("CATEGORIE_CHANGED", new SelectionPortCatChangedCommand());
	}

}
