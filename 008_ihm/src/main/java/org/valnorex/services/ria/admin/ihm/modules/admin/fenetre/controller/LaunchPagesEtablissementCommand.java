/*
 * Opens EspaceInfoView under EspaceInfoMediator through the shared launcher, which clears the
 * centre panel and wires the save button.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.EspaceInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.EspaceInfoMediator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class LaunchPagesEtablissementCommand extends AbstractVueLauncherCommand<TabViewMediator<Vue2View>, Vue2View> {
    @Override
    protected Vue2View createView() {
        return new EspaceInfoView();
    }

    @Override
    protected String getMediatorName() {
        // Has to name a mediator InitVue2Command registered, or execute fails on null.
        return EspaceInfoMediator.class.getName();
    }

}
