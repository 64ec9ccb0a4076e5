/*
 * Wraps the asynchronous public-page service for one screen's read, update, add and delete
 * actions. Every failure calls the caller's onFailure and sends the "TechErr_LAUNCH_ACTIVITY"
 * notification, in that order, except for the update, which sends the notification first. The
 * error text is looked up from ConstantesProvider each time a failure occurs. After an add or a
 * delete, the proxy also marks the view with "alreadyOk" and rebuilds the current establishment's
 * tree through a new EtablissementProxy, passing EspaceInfoView's class name.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.valnorex.services.ria.admin.api.services.PagePubliqueServiceAsync;
import org.valnorex.services.ria.admin.api.services.dto.GestionPagePubliqueDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.model.EtablissementProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.EspaceInfoView;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;

/**
 * Proxy de gestion des pages publiques
 */
public class PagePubliqueProxy extends BaseProxy {

    /**
     * Fetched from the ServiceFactory singleton once per proxy instance.
     */
    private PagePubliqueServiceAsync pagePubliqueServiceAsync =
            ServiceFactory.getInstance().getPagePubliqueService();

    /**
     * Loads the public-page settings for the establishment. The caller's onFailure runs before the
     * error notification is sent.
     */
    public void getGestionPagePubliqueEtablissement(Long etablissementId, final AsyncCallback<GestionPagePubliqueDto> async)
    {
        pagePubliqueServiceAsync.getGestionPagePubliqueEtablissement(etablissementId, new AsyncCallback<GestionPagePubliqueDto>() {
            @Override
            public void onFailure(Throwable caught) {
                async.onFailure(caught);
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                ConstantesProvider.getConstantes().erreurServicesCategorie(),
                                caught),
                        null
                );
            }

            @Override
            public void onSuccess(GestionPagePubliqueDto result) {
                async.onSuccess(result);
            }
        });
    }

    /**
     * Passes the server's Boolean answer for the given porteur string through unchanged. Failures
     * follow the same order as above: forward first, then notify.
     */
    public void isEcolyceePorteur(String porteurStr, final AsyncCallback<Boolean> async)
    {
        pagePubliqueServiceAsync.isEcolyceePorteur(porteurStr, new AsyncCallback<Boolean>() {
            @Override
            public void onFailure(Throwable caught) {
                async.onFailure(caught);
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                ConstantesProvider.getConstantes().erreurServicesCategorie(),
                                caught),
                        null
                );
            }

            @Override
            public void onSuccess(Boolean result) {
                async.onSuccess(result);
            }
        });
    }

    /**
     * Fetches the establishment's public-page URL as a string and passes it through unchanged.
     */
    public void getURLPagePubliqueEtablissement(Long etablissementId, final AsyncCallback<String> async)
    {
        pagePubliqueServiceAsync.getURLPagePubliqueEtablissement(etablissementId, new AsyncCallback<String>() {
            @Override
            public void onFailure(Throwable caught) {
                async.onFailure(caught);
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                ConstantesProvider.getConstantes().erreurServicesCategorie(),
                                caught),
                        null
                );
            }

            @Override
            public void onSuccess(String result) {
                async.onSuccess(result);
            }
        });
    }

    /**
     * Saves changed public-page settings. Here the notification is sent before the caller's
     * onFailure, the reverse of the other methods. On success the view is flagged OK, but
     * "alreadyOk" is not set and the tree is not reloaded.
     */
    public void majGestionPagePubliqueEtablissement(GestionPagePubliqueDto gestionPagePubliqueDto, String porteurStr, final Vue2View vue, final AsyncCallback<Object> async)
    {
        pagePubliqueServiceAsync.majGestionPagePubliqueEtablissement(gestionPagePubliqueDto, porteurStr, new AsyncCallback<Object>() {
            @Override
            public void onFailure(Throwable caught) {
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                ConstantesProvider.getConstantes().erreurServicesCategorie(),
                                caught),
                        null
                );
                async.onFailure(caught);
            }

            @Override
            public void onSuccess(Object result) {
                vue.setStatusOk();
                async.onSuccess(result);
            }
        });
    }

    /**
     * Creates public-page settings for the porteur code. On success the view is flagged OK and
     * marked "alreadyOk" before the callback, so GestionProxy.modifierParametragePourBreves will
     * skip its own status update for this view.
     */
    public void ajouteGestionPagePubliqueEtablissement(String codePorteurStr, GestionPagePubliqueDto gestionPagePubliqueDto, final Vue2View vue, final AsyncCallback<Object> async) {

        pagePubliqueServiceAsync.ajouteGestionPagePubliqueEtablissement(codePorteurStr, gestionPagePubliqueDto, new AsyncCallback<Object>() {
            @Override
            public void onFailure(Throwable caught) {
                async.onFailure(caught);
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                ConstantesProvider.getConstantes().erreurServicesCategorie(),
                                caught),
                        null
                );
            }

            @Override
            public void onSuccess(Object result) {
                vue.setStatusOk();
                vue.setData("alreadyOk", Boolean.TRUE);
                async.onSuccess(result);
                // on recharge l'arbre de l'etablissement
                EtablissementProxy etablissementProxy = new EtablissementProxy();
                // The reload reads the establishment id from EtablissementView when the callback
                // fires, not when the save was requested. If the selected establishment changed in
                // between, the new one's tree is the one reloaded.
                etablissementProxy.getArbreMemePage(EtablissementView.getEtablisementDto().getId(), EspaceInfoView.class.getName());
            }
        });

    }


    /**
     * Deletes the public-page settings. The order differs from the add: the caller's callback runs
     * first, then the view is flagged OK and marked "alreadyOk", and then the tree is reloaded.
     * The callback therefore sees the view before these updates.
     */
    public void supprimeGestionPagePubliqueEtablissement(String codePorteurStr, Long etablissementId, final Vue2View vue, final AsyncCallback<Object> async) {

        pagePubliqueServiceAsync.supprimeGestionPagePubliqueEtablissement(codePorteurStr, etablissementId, new AsyncCallback<Object>() {
            @Override
            public void onFailure(Throwable caught) {
                async.onFailure(caught);
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                ConstantesProvider.getConstantes().erreurServicesCategorie(),
                                caught),
                        null
                );
            }

            @Override
            public void onSuccess(Object result) {
                async.onSuccess(result);
                vue.setStatusOk();
                vue.setData("alreadyOk", Boolean.TRUE);

                // on recharge l'arbre de l'etablissement
                EtablissementProxy etablissementProxy = new EtablissementProxy();
                // The page argument is EspaceInfoView's fully qualified class name, the same as in
                // the add, and the reload again uses a new EtablissementProxy instance.
                etablissementProxy.getArbreMemePage(EtablissementView.getEtablisementDto().getId(), EspaceInfoView.class.getName());
            }

        });

    }

}
