/*
 * Opens LyceeInfoView under LyceeMediator through the shared launcher, which also wires the save
 * button.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.LyceeInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.LyceeMediator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class LaunchLyceeServiceCommand extends
        AbstractVueLauncherCommand<TabViewMediator<Vue2View>, Vue2View> {

    @Override
    protected Vue2View createView() {
        return new LyceeInfoView();
    }

    @Override
    protected String getMediatorName() {
        // Must match the name InitVue2Command registered; later launches reuse the view stored on
        // this mediator.
        return LyceeMediator.class.getName();
    }
}
