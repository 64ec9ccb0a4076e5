/*
 * Links the lister view to the rest of the application. It passes loading-mask changes on to the
 * view. When a demande row is chosen, it opens the workbench's south panel and broadcasts that row
 * to listeners through a notification.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.lister.view;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;

import org.valnorex.services.ria.admin.ihm.modules.demandes.lister.ListerModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.demandes.lister.view.components.ListerView;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;

public class ListerMediator extends TabViewMediator<ListerView> {

	public ListerMediator() {
	}

	/**
	 * @see org.valnorex.socle.fmk.ria.ihm.mvc.patterns.view.ViewMediator#setView(java.lang.Object)
	 */
	@Override
	public void setView(ListerView view) {
		super.setView(view);
	}

	public void setLoadingMask(boolean b) {
		getView().setLoadingMask(b);
	}

	/**
	 * Looks up the workbench mediator by class name and expands the south region only when it is
	 * collapsed. It then sends DEMANDE_SELECTIONNEE with the chosen row as the body and a null
	 * type.
	 */
	public void demandeSelectionnee(BeanModel selection) {
		WorkbenchMediator workbenchMediator =
				(WorkbenchMediator) getFacade().retrieveMediator(
						WorkbenchMediator.class.getName());

		if (!workbenchMediator.getView().getSouthPanel().isExpanded()) {
			((BorderLayout) workbenchMediator.getView().getViewport().getLayout())
					.expand(Style.LayoutRegion.SOUTH);
		}

		sendNotification(ListerModuleManager.DEMANDE_SELECTIONNEE, selection,
				null);
	}

}
