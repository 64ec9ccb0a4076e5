/*
 * Puts the module's view in the workbench's west panel, then launches the group toolbar module. It
 * relies on the init command having registered the mediator, which it retrieves by class name.
 */
package org.valnorex.services.ria.admin.ihm.modules.groupe.gestionGroupeAdmin.controller;

import org.valnorex.services.ria.admin.ihm.modules.groupe.gestionGroupeAdmin.view.GestionGrpAdminMediator;
import org.valnorex.services.ria.admin.ihm.modules.groupe.gestionGroupeAdmin.view.GestionGrpAdminView;
import org.valnorex.services.ria.admin.ihm.modules.groupe.toolBar.ToolBarGrpModuleManager;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class LaunchGestionGrpAdminCommand extends SimpleCommand {

	@Override
	public void execute(INotification notification) {

		GestionGrpAdminMediator gestionGroupeAdminMediator = (GestionGrpAdminMediator) getFacade()
				.retrieveMediator(GestionGrpAdminMediator.class.getName());

		WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(
				WorkbenchMediator.class.getName());

		GestionGrpAdminView gestionGroupeAdminView = (GestionGrpAdminView) gestionGroupeAdminMediator.getView();

		// The view is created only on the first launch and is kept on the mediator, so later
		// launches reuse the same instance and whatever it holds.
		if (gestionGroupeAdminView == null) {
			gestionGroupeAdminView = new GestionGrpAdminView();
			gestionGroupeAdminMediator.setView(gestionGroupeAdminView);
		}

		workbenchMediator.setWestPanel(gestionGroupeAdminView);
		// The toolbar launch carries no body and no type.
		sendNotification(ToolBarGrpModuleManager.LAUNCH_ACTIVITY, null, null);
	}

}
