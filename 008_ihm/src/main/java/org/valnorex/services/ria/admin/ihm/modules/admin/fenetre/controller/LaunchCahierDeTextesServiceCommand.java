/*
 * Opens CahierTextesExtView in the workbench centre, with the toolbar save button calling its
 * sauvegarder.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.vieScolaire.CahierTextesExtView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.CahierDeTextesMediator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class LaunchCahierDeTextesServiceCommand extends AbstractVueLauncherCommand<TabViewMediator<Vue2View>, Vue2View> {
    @Override
    protected Vue2View createView() {
        // Built once per mediator; later launches show this instance again with whatever the user
        // left in it.
        return new CahierTextesExtView();
    }

    @Override
    protected String getMediatorName() {
        return CahierDeTextesMediator.class.getName();
    }

}
