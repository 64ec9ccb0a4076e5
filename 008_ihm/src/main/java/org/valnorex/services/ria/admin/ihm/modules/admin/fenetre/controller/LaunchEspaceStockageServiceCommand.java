/*
 * Opens EspaceTravailView, held by EspaceTravailMediator. The base command builds it on the first
 * launch, wires the save button and fills the centre panel.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie.EspaceTravailView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.EspaceTravailMediator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class LaunchEspaceStockageServiceCommand
        extends
            AbstractVueLauncherCommand<TabViewMediator<Vue2View>, Vue2View> {

    @Override
    protected Vue2View createView() {
        return new EspaceTravailView();
    }

    @Override
    protected String getMediatorName() {
        // Must be the name InitVue2Command registered, or execute calls getView on null.
        return EspaceTravailMediator.class.getName();
    }
}
