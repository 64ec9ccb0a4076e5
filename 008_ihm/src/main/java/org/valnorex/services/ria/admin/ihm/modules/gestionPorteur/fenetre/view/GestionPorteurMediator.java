/*
 * Mediator for the porteur tabs, typed on Vue2View; setView only passes the view on to
 * TabViewMediator.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.fenetre.view;

import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class GestionPorteurMediator
        extends TabViewMediator<Vue2View> {

    @Override
    public void setView(Vue2View view) {
        super.setView(view);
    }

}
