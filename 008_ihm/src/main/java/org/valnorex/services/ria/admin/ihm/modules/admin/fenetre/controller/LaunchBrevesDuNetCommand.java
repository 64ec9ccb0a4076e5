/*
 * Opens BrevesDuNetView in the workbench centre. The base command points the toolbar save button
 * at it.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ressources.BrevesDuNetView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.BrevesDuNetMediator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class LaunchBrevesDuNetCommand extends AbstractVueLauncherCommand<TabViewMediator<Vue2View>, Vue2View> {
    @Override
    protected Vue2View createView() {
        return new BrevesDuNetView();
    }

    @Override
    protected String getMediatorName() {
        // Must match the name InitVue2Command registered; the view stays on that mediator between
        // launches.
        return BrevesDuNetMediator.class.getName();
    }

}
