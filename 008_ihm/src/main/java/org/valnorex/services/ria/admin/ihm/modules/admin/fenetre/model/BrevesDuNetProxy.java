/*
 * Fetches and saves the ConfigFluxData list of the currently selected establishment through an
 * asynchronous RPC service, and publishes the results as PureMVC notifications. A load gives each
 * entry a yes/no "valeur" text from its visibility flag, then sends BREVES_DU_NET_DOT_LIST_REPONSE
 * with the list. A save reports to the caller's callback, marks the view OK, then reloads the list
 * so listeners receive the stored state. Any failure sends TechErr_LAUNCH_ACTIVITY with an
 * ErrorCause. Both calls read the establishment id from EtablissementView's static DTO, so an
 * establishment must be selected first.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.BrevesDuNetServiceAsync;
import org.valnorex.services.ria.admin.api.services.data.ConfigFluxData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class BrevesDuNetProxy
        extends BaseProxy {
    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

    // notifications send to mediators
    public static final String BREVES_DU_NET_DOT_LIST_REPONSE = "BREVES_DU_NET_DOT_LIST_REPONSE";
    public static final String AJOUTER_MODIFIER_BREVES_DU_NET = "AJOUTER_MODIFIER_BREVES_DU_NET";

    /**
     * Obtained from the shared ServiceFactory when the proxy is built; every call in this class
     * goes through this one client.
     */
    private BrevesDuNetServiceAsync brevesDuNetServiceAsync =
            ServiceFactory.getInstance().getBrevesDuNetService();

    public BrevesDuNetProxy() {

    }

    public void getConfigFluxDataListParEtab() {
        // The id is read when the call is made, so after the user switches establishment this
        // fetches the new establishment's list.
        brevesDuNetServiceAsync.getConfigFluxDataListParEtab(EtablissementView.getEtablisementDto().getId(), new AsyncCallback<List<ConfigFluxData>>() {
            @Override
            public void onFailure(Throwable caught) {
                BrevesDuNetProxy.this.sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                CONSTANTES.erreurAnnuaire(),
                                caught),
                        null);
            }

            @Override
            public void onSuccess(List<ConfigFluxData> result) {
                // Labels are set before notifying, so mediators receive entries that already carry
                // their "valeur" text.
                libelleBrevesDuNetDataList(result);
                BrevesDuNetProxy.this.sendNotification(
                        BREVES_DU_NET_DOT_LIST_REPONSE, result, null);
            }
        });
    }

    private void libelleBrevesDuNetDataList(List<ConfigFluxData> result) {
        for (ConfigFluxData configFluxData : result) {
            // For example, an entry whose isVisibleBln is true gets the "oui" constant under
            // "valeur", and a false one gets the "non" constant.
            if (configFluxData.isVisibleBln()) {
                configFluxData.set("valeur", CONSTANTES.oui());
            } else {
                configFluxData.set("valeur", CONSTANTES.non());
            }
        }
    }

    /**
     * vue and async must be non-null because the callbacks use both; the establishment id is read
     * at call time, as in the load.
     */
    public void sauvegarderConfigFluxDataList(List<ConfigFluxData> configFluxDatasList, final Vue2View vue, final AsyncCallback<Object> async) {
        brevesDuNetServiceAsync.sauvegardeConfigFluxDataList(configFluxDatasList, EtablissementView.getEtablisementDto().getId(),
                new AsyncCallback<Object>() {
                    @Override
                    public void onFailure(Throwable caught)
                    {
                        Log.error("et je me suis plante");
                        // The caller's callback is told first, and then the global error
                        // notification goes out; the view status is left as it was.
                        async.onFailure(caught);
                        BrevesDuNetProxy.this.sendNotification(
                                "TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause(
                                        "Error",
                                        CONSTANTES.erreurAnnuaire(),
                                        caught),
                                null);
                    }

                    @Override
                    public void onSuccess(Object result)
                    {
                        // The "alreadyOk" data flag lets a caller stop a second status update; a
                        // missing flag (null) counts as not set, so setStatusOk runs.
                        if (!Boolean.TRUE.equals(vue.getData("alreadyOk")))
                            vue.setStatusOk();
                        async.onSuccess(result);
                        // Starts an asynchronous reload; its BREVES_DU_NET_DOT_LIST_REPONSE
                        // notification arrives after the caller's onSuccess has returned.
                        getConfigFluxDataListParEtab();
                    }
                });
    }

}
