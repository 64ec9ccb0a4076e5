/*
 * Opens OutilsRegionView in the workbench centre and points the toolbar save button at it.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.autresService.OutilsRegionView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.OutilsRegionMediator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class LaunchOutilsRegionServiceCommand
        extends
            AbstractVueLauncherCommand<TabViewMediator<Vue2View>, Vue2View> {

    @Override
    protected Vue2View createView() {
        return new OutilsRegionView();
    }

    @Override
    protected String getMediatorName() {
        // The view is kept on this mediator between launches, so createView runs only on the first
        // one.
        return OutilsRegionMediator.class.getName();
    }
}
