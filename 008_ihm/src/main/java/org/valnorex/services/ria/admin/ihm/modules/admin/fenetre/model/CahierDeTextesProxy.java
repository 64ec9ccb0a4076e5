/*
 * Works with the cahier de textes RPC service for an establishment in three ways: it fetches one
 * subscription by code, lists the software resources, and saves their selection. Before the list
 * is published as PAGING_DATA_CHANGED_CAHIER_DE_TEXTES_PROXY, an extra entry with code "inactif"
 * is appended. That entry is selected only when no resource other than "cdt" is selected. A
 * successful save starts a reload, so listeners get the stored list again. Every failure logs and
 * sends TechErr_LAUNCH_ACTIVITY.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.CahierDeTextesServiceAsync;
import org.valnorex.services.ria.admin.api.services.data.AbonnementData;
import org.valnorex.services.ria.admin.api.services.data.RessourceData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class CahierDeTextesProxy
        extends BaseProxy
{
    private CahierDeTextesServiceAsync cahierDeTextesServiceAsync =
            ServiceFactory.getInstance().getCahierDeTextesService();

      /**
       * Only a success reaches async; on failure the caller's callback is never called, so callers
       * must not wait for its onFailure.
       */
      public void getAbonnementParEtablissementParCode(final String etablissementId, final String code, final AsyncCallback<AbonnementData> async) {

        cahierDeTextesServiceAsync.getAbonnementParEtablissementParCode(etablissementId,code, new AsyncCallback<AbonnementData>(){
                @Override
                public void onFailure(Throwable caught) {
                    Log.error("caught " + caught.getMessage());
                    Log.error("caught getAbonnementParEtablissementParCode" + caught.getMessage(), caught, "caught getAbonnementParEtablissementParCode");
                    sendNotification("TechErr_LAUNCH_ACTIVITY",
                            new ErrorCause("Error", ConstantesProvider.getConstantes().erreurServicesCategorie(), caught), null);
                }

                @Override
                public void onSuccess(AbonnementData result) {
                    async.onSuccess(result);
                }
            });
      }

    public void getLogicielParEtablissement(final String etablissement) {
        cahierDeTextesServiceAsync.getLogiciels(etablissement, new AsyncCallback<List<RessourceData>>() {
            @Override
            public void onFailure(Throwable caught) {
                Log.error("caught " + caught.getMessage());
                Log.error("caught getLogicielParEtablissement" + caught.getMessage(), caught, "caught getLogicielParEtablissement");
                sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", ConstantesProvider.getConstantes().erreurServicesCategorie(), caught), null);
            }

            @Override
            public void onSuccess(List<RessourceData> result) {
                // This starts true and becomes false once any selected entry has a code other than
                // "cdt", so a selected "cdt" alone leaves it true.
                boolean aucunServiceActive= true;
                for (RessourceData ressourceData :result) {
                    if(ressourceData.isSelectionneBln() && !"cdt".equals(ressourceData.getCodeStr())){
                        Log.debug("La coche Aucun est desactive");
                        aucunServiceActive = false;
                    }
                }
                // For example, selected codes {cdt} give a selected "inactif" entry, while {cdt,
                // x} give an unselected one. It is added to the server's list, so that list must
                // accept add.
                RessourceData ressourceData = new RessourceData();
                ressourceData.setLibelleStr(ConstantesProvider.getConstantes().aucun());
                ressourceData.setCodeStr("inactif");
                ressourceData.setSelectionneBln(aucunServiceActive);
                result.add(ressourceData);
                sendNotification("PAGING_DATA_CHANGED_CAHIER_DE_TEXTES_PROXY", result, null);
            }
        });
    }

    /**
     * vue and async must be non-null because the callbacks use both.
     */
    public void sauvegarderRessourceParEtablissement(final String etablissement, List<RessourceData> logicielList,
            final Vue2View vue, final AsyncCallback<Object> async) {
        cahierDeTextesServiceAsync.sauvegardeLogicielVieScolaire(logicielList, etablissement, new AsyncCallback<Object>() {
            @Override
            public void onFailure(Throwable caught) {
               async.onFailure(caught);
                Log.error("mes", caught, "mes");
                    sendNotification("TechErr_LAUNCH_ACTIVITY",
                            new ErrorCause("Error", ConstantesProvider.getConstantes().erreurAnnuaire(), caught), null);
            }

            @Override
            public void onSuccess(Object result) {
                // This only starts the reload; its list notification arrives after the view and
                // the caller have been told of the success.
                getLogicielParEtablissement(etablissement);
                vue.setStatusOk();
                async.onSuccess(result);
            }
        });
    }
}
