/*
 * Opens GrrView in the workbench centre and points the toolbar save button at it.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.autresService.GrrView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.GrrMediator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class LaunchGrrServiceCommand extends
        AbstractVueLauncherCommand<TabViewMediator<Vue2View>, Vue2View> {

    @Override
    protected Vue2View createView() {
        return new GrrView();
    }

    @Override
    protected String getMediatorName() {
        // The single GrrView is kept on this mediator and reused on every later launch.
        return GrrMediator.class.getName();
    }

}
