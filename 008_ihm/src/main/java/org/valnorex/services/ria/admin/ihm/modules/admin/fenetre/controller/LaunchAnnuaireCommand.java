/*
 * Opens the directory view through the shared launcher. The view is stored on
 * CommunicationMediator, built on the first launch and reused after that.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication.AnnuaireView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.CommunicationMediator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class LaunchAnnuaireCommand
        extends
            AbstractVueLauncherCommand<TabViewMediator<Vue2View>, Vue2View> {

    @Override
    protected Vue2View createView() {
        // Called only while CommunicationMediator holds no view yet.
        return new AnnuaireView();
    }

    @Override
    protected String getMediatorName() {
        return CommunicationMediator.class.getName();
    }

}
