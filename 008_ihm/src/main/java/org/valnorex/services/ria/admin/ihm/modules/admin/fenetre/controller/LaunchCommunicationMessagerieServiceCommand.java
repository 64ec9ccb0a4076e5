/*
 * Opens the messaging view in the workbench centre and points the toolbar save button at it.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication.CommunicationMessagerieView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.CommunicationMessagerieMediator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class LaunchCommunicationMessagerieServiceCommand extends AbstractVueLauncherCommand<TabViewMediator<Vue2View>, Vue2View> {
    @Override
    protected Vue2View createView() {
        return new CommunicationMessagerieView();
    }

    @Override
    protected String getMediatorName() {
        // Looked up by class name, so CommunicationMessagerieMediator has to be registered before
        // this command runs or execute fails on null.
        return CommunicationMessagerieMediator.class.getName();
    }

}
