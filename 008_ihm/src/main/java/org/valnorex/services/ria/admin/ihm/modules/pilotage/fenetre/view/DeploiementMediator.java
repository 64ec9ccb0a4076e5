/*
 * Ties a Vue2View to the tab mediator; setView only delegates to the superclass and adds nothing
 * of its own.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.fenetre.view;

import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class DeploiementMediator extends TabViewMediator<Vue2View> 
{
	@Override
	public void setView(Vue2View view) {
		super.setView(view);
	}
}
