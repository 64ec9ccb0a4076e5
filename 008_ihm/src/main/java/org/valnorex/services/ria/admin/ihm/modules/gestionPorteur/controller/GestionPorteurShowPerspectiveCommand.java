/*
 * Command run when the selected perspective changes. execute reads the
 * ChangeActivitySelectorMessage body and compares the notification name with the new and previous
 * perspective names. When the name matches the new perspective, the workbench's south region is
 * expanded if it is collapsed, and LAUNCH_ACTIVITY is sent to the search, window and toolbar
 * modules in that order. When it matches the previous perspective, the command only logs.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.controller;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;

import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.fenetre.VueGestionPorteurManager;
import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.rechercher.RechercheGestionPorteurManager;
import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.toolbar.ToolBarGestionPorteurModuleManager;
import org.valnorex.socle.fmk.ria.ihm.perspective.controller.AbstractShowPerspectiveCommand;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.valnorex.socle.fmk.ria.ihm.workbench.controller.ChangeActivitySelectorMessage;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;

public class GestionPorteurShowPerspectiveCommand extends AbstractShowPerspectiveCommand {

	@Override
	protected void onActivatePerspective() {

		Log.debug("Activity GestionPorteurShowPerspectiveCommand selected");
		WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade()
				.retrieveMediator(WorkbenchMediator.class.getName());
		// The region is expanded only when it is collapsed, and the expansion goes through the
		// viewport's BorderLayout rather than through the panel itself.
		if (!workbenchMediator.getView().getSouthPanel().isExpanded()) {
			((BorderLayout) workbenchMediator.getView().getViewport().getLayout())
					.expand(Style.LayoutRegion.SOUTH);
		}

		sendNotification(RechercheGestionPorteurManager.LAUNCH_ACTIVITY, null, null);
		sendNotification(VueGestionPorteurManager.LAUNCH_ACTIVITY, null, null);
		sendNotification(ToolBarGestionPorteurModuleManager.LAUNCH_ACTIVITY, null, null);

	}

	@Override
	protected void onDesactivatePerspective() {
		Log.debug("Activity GestionPorteurShowPerspectiveCommand unselected");
	}

	@SuppressWarnings("unchecked")
	@Override
	public void execute(INotification notification) {
		// The superclass handling runs before the activation check below.
		super.execute(notification);

		String perspectiveName = notification.getName();
		ChangeActivitySelectorMessage message = (ChangeActivitySelectorMessage) notification
				.getBody();
		String perspectiveTarget = (String) message.getNewPerspective();
		String previousTarget = (String) message.getPreviousPerspective();

		// Activation wins when the name matches both targets, and a name matching neither does
		// nothing; a null target simply fails its equals test.
		if (perspectiveName.equals(perspectiveTarget))
			onActivatePerspective();
		else if (perspectiveName.equals(previousTarget))
			onDesactivatePerspective();
	}

}
