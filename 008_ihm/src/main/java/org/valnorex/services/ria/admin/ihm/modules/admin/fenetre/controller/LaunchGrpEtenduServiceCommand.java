/*
 * Opens the extended groups view. DemandeSauvegardeCommande later clears this view's dirty flag
 * when the user gives up its edits.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.GroupesEtendusView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.GroupesEtendusMediator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class LaunchGrpEtenduServiceCommand
        extends
            AbstractVueLauncherCommand<TabViewMediator<Vue2View>, Vue2View> {

    @Override
    protected Vue2View createView() {
        // Only this view class and GroupesLocauxView have their dirty flag cleared by
        // DemandeSauvegardeCommande.
        return new GroupesEtendusView();
    }

    @Override
    protected String getMediatorName() {
        return GroupesEtendusMediator.class.getName();
    }

}
