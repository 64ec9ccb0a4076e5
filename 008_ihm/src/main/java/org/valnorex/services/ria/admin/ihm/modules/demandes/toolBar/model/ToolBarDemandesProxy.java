package org.valnorex.services.ria.admin.ihm.modules.demandes.toolBar.model;

import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Proxy de la barre d'outils des demandes.
 */
public class ToolBarDemandesProxy extends BaseProxy {

    /**
     * Demande au serveur si le bouton de support (JIRA) est affiché.
     */
    public void afficherBoutonSupportConnexion(AsyncCallback<Boolean> callback) {
        // This is asynchronous: the answer arrives only through the callback.
        ServiceFactory.getInstance().getDemandeService().afficherBoutonSupportConnexion(callback);
    }
}
