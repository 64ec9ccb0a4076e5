/*
 * Mediator for the administrator viewing tab. It keeps the AdminBeanModel last passed to bind or
 * setModel and returns it from getModel and getData.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view;

import com.extjs.gxt.ui.client.data.ModelData;

import org.valnorex.services.ria.admin.api.services.data.AdminBeanModel;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.components.VisualiserAdminView;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

/**
 * Classe permettant d'instancier la vue permettant de visualiser un Administrateur
 */
public class VisualiserAdminMediator extends TabViewMediator<VisualiserAdminView> {

    private AdminBeanModel model;

    /**
     * Stores the model before binding the view, so getModel returns the same instance the view
     * shows.
     */
    public void bind(AdminBeanModel modelData) {
        this.model = modelData;
        getView().bind(model);
    }

    public ModelData getModel() {
        return model;
    }

    /**
     * Returns the stored model whatever bean is passed in.
     */
    public AdminBeanModel getData(AdminBeanModel adminBeanModel) {
        adminBeanModel = model;
        return adminBeanModel;
    }

    /**
     * Unlike bind, this leaves the view untouched.
     */
    public void setModel(AdminBeanModel model) {
        this.model = model;
    }

}
