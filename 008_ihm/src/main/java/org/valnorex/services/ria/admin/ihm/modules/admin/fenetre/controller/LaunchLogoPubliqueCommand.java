/*
 * Opens ClasseInfoView under LogoPubliqueMediator in the workbench centre, with the toolbar save
 * button calling its sauvegarder.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ClasseInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.LogoPubliqueMediator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class LaunchLogoPubliqueCommand extends AbstractVueLauncherCommand<TabViewMediator<Vue2View>, Vue2View> {
    @Override
    protected Vue2View createView() {
        return new ClasseInfoView();
    }

    @Override
    protected String getMediatorName() {
        // The view is stored on this mediator, so it is built only on the first launch.
        return LogoPubliqueMediator.class.getName();
    }

}
