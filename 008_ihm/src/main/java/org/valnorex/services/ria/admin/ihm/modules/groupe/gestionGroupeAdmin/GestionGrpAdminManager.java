/*
 * Registers this module's two commands, one that creates its proxy and mediator and one that shows
 * its view, then sends the first so that setup happens as part of init.
 */
package org.valnorex.services.ria.admin.ihm.modules.groupe.gestionGroupeAdmin;

import org.valnorex.services.ria.admin.ihm.modules.groupe.gestionGroupeAdmin.controller.InitGestionGrpAdminCommand;
import org.valnorex.services.ria.admin.ihm.modules.groupe.gestionGroupeAdmin.controller.LaunchGestionGrpAdminCommand;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

/**
 * Manage GestionGrpAdmin module
 */
public class GestionGrpAdminManager extends AbstractModule
{
	/**
	 * Initialisation du module
	 */
	public static final String INIT_ACTIVITY = IdGenerator.getId(
		GestionGrpAdminManager.class,
		"INIT_ACTIVITY");

	/**
	 * lancement du module
	 */
	public static final String LAUNCH_ACTIVITY = IdGenerator.getId(
		GestionGrpAdminManager.class,
		"LAUNCH_ACTIVITY");

	public GestionGrpAdminManager(IFacade facade)
	{
		super(facade);
	}

	public void init()
	{
		registerCommand(INIT_ACTIVITY, new InitGestionGrpAdminCommand());
		registerCommand(LAUNCH_ACTIVITY, new LaunchGestionGrpAdminCommand());
		// This must come after the registrations above, or no command would be registered under
		// INIT_ACTIVITY to receive it; LAUNCH_ACTIVITY is not sent here.
		sendNotification(INIT_ACTIVITY);
	}
}
