/*
 * Mediator for the administrator creation tab; getData returns the data currently entered in its
 * CreerAdminView.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view;

import org.valnorex.services.ria.admin.api.services.data.AdminBeanModel;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.components.CreerAdminView;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

/**
 * Classe permettant d'instancier la vue permettant de cr√©er un Administrateur
 */

public class CreerAdminMediator extends TabViewMediator<CreerAdminView> {

    public AdminBeanModel getData() {
        return  getView().getDonnees();
    }
}
