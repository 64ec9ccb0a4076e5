/*
 * Opens ServicesInfoView under ServiceMediator, the name LaunchMsgBoxClasseParEtabCommand also
 * gives.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ServicesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.ServiceMediator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class LaunchServiceInfoServiceCommand extends AbstractVueLauncherCommand<TabViewMediator<Vue2View>, Vue2View> {
    @Override
    protected Vue2View createView() {
        return new ServicesInfoView();
    }

    @Override
    protected String getMediatorName() {
        // Whichever view is stored on ServiceMediator first is the one reused on later launches.
        return ServiceMediator.class.getName();
    }

}
