/*
 * Adds the view of each request window listed by the window-instance proxy to the workbench's
 * south panel, finding each request's VisualiserMediator under the name built from its id.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.controller;

import java.util.List;

import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.model.DemandeWindowInstanceProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.VisualiserMediator;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class ShowAllViewsCommand extends SimpleCommand  {

	public void execute(INotification notification) {
		DemandeWindowInstanceProxy openedWindowProxy = (DemandeWindowInstanceProxy) getFacade().retrieveProxy(DemandeWindowInstanceProxy.class.getName());
		WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(WorkbenchMediator.class.getName());
		
		List<String> l = openedWindowProxy.getAll();
		
		for (String id : l) {
			// Mediators are registered under a name built from each request id, so every id listed
			// must have a matching VisualiserMediator before getView can be called.
			String name = VisualiserMediator.getMediatorNameOfDemande(id);
			VisualiserMediator visualiserMediator = (VisualiserMediator) getFacade().retrieveMediator(name);
	
			// setSouthPanel runs once per id, in the order returned by getAll.
			workbenchMediator.setSouthPanel(visualiserMediator.getView());

		}
	}
}
