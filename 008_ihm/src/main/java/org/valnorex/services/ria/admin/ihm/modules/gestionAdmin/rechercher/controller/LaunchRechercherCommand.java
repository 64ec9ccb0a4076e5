/*
 * Shows the search panel in the workbench's west area. It gets the search and workbench mediators
 * from the facade by class name, creates the view only on the first launch, and then sets the
 * panel and its localized header. It depends on the init command having already registered the
 * search mediator.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.rechercher.controller;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.rechercher.view.RechercherMediator;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.rechercher.view.components.RechercherView;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class LaunchRechercherCommand extends SimpleCommand {

	@Override
	public void execute(INotification notification) {

		RechercherMediator rechercherMediator = ((RechercherMediator) getFacade().retrieveMediator(RechercherMediator.class.getName()));
		final WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(WorkbenchMediator.class.getName());
		
		RechercherView rechercherView = (RechercherView)rechercherMediator.getView();
		// Later launches reuse the view already attached to the mediator; only a missing view is
		// created and attached.
		if (rechercherView == null) {
			rechercherView = new RechercherView();
			rechercherMediator.setView(rechercherView);
		}
		workbenchMediator.setWestPanel(rechercherView);
		workbenchMediator.setWestPanelHeader(ConstantesProvider.getConstantes().recherche());
	}

}
