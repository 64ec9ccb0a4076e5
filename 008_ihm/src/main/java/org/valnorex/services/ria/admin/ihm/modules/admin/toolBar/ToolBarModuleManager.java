package org.valnorex.services.ria.admin.ihm.modules.admin.toolBar;

import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.EtablissementMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.controller.DemandeSauvegardeCommande;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.controller.InitToolBarCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.controller.LaunchToolBarCommand;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

/**
 * Manager du module
 */
public class ToolBarModuleManager extends AbstractModule
{
	/**
	 * Constructeur du module
	 *
	 * @param facade
	 */
	public ToolBarModuleManager(IFacade facade) {
		super(facade);
	}

	/**
	 * Id de l'activité d'initialisation du module
	 */
	public final static String INIT_ACTIVITY = IdGenerator
		.getId(ToolBarModuleManager.class, "INIT_ACTIVITY");
	/**
	 * Id de l'activité de lancement du module
	 */
	public final static String LAUNCH_ACTIVITY = IdGenerator
		.getId(ToolBarModuleManager.class, "LAUNCH_ACTIVITY");

	/**
	 * Démarre le module
	 */
	public void init() {
		// Commands are registered before the INIT_ACTIVITY notification is sent below, so that
		// sending it runs InitToolBarCommand.
		getFacade().registerCommand(INIT_ACTIVITY,
			new InitToolBarCommand());
		getFacade().registerCommand(LAUNCH_ACTIVITY,
			new LaunchToolBarCommand());
		// Selecting another establishment is routed through DemandeSauvegardeCommande, which asks
		// for confirmation when the current view has unsaved changes.
		registerCommand(
			EtablissementMediator.FORM_SELECTION_CHANGER,
			new DemandeSauvegardeCommande());


		// Envoi la notification pour initialiser le module
		getFacade().sendNotification(INIT_ACTIVITY, null, null);
	}
}
