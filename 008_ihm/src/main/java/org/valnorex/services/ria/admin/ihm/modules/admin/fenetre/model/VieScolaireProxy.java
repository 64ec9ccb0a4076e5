package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.VieScolaireServiceAsync;
import org.valnorex.services.ria.admin.api.services.data.AbonnementData;
import org.valnorex.services.ria.admin.api.services.data.RessourceData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Proxy de la vie scolaire.
 */
public class VieScolaireProxy extends BaseProxy {

    /**
     * Service de la vie scolaire.
     */
    private VieScolaireServiceAsync vieScolaireServiceAsync = ServiceFactory.getInstance().getVieScolaireService();


    public VieScolaireProxy() {
    }

    /**
     * recherche un abonnement par code de l'abonnement et par établissement.
     * @param etablissementId l'identifiant de l'établissement.
     * @param code le code de l'abonnement.
     * @param async callback serveur
     */
    public void getAbonnementParEtablissementParCode(String etablissementId, String code,
                                                     final AsyncCallback<AbonnementData> async) {
        vieScolaireServiceAsync.getAbonnementParEtablissementParCode(etablissementId, code,
          new AsyncCallback<AbonnementData>() {
            public void onFailure(Throwable caught) {
              // The first line logs only the message. The second also logs the exception, so the
              // stack trace is recorded.
              Log.error("caught " + caught.getMessage());
              Log.error("caught getAbonnementParEtablissementParCode" + caught.getMessage(), caught, "caught getAbonnementParEtablissementParCode");
              sendNotification("TechErr_LAUNCH_ACTIVITY",
                new ErrorCause("Error", ConstantesProvider.getConstantes().erreurServicesCategorie(), caught),null);
            }

            public void onSuccess(AbonnementData result) {
              async.onSuccess(result);
            }
          }
        );
    }

    /**
     * retourne la liste des logiciels de vie scolaire d'un etablissement.
     *
     * @param etablissement l'identifiant de l'établissement
     */
    public void getLogicielParEtablissement(String etablissement) {
        // There is no caller callback. The list, with the added "aucun" entry, reaches observers
        // only as PAGING_DATA_CHANGED_VIE_SCOLAIRE_PROXY.
        vieScolaireServiceAsync.getLogiciels(etablissement,
                new AsyncCallback<List<RessourceData>>() {
                    public void onFailure(Throwable caught) {
                        Log.error("caught " + caught.getMessage());
                        Log.error("caught getLogicielParEtablissement" + caught.getMessage(), caught, "caught getLogicielParEtablissement");
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", ConstantesProvider.getConstantes().erreurServicesCategorie(), caught),null);
                    }

                    public void onSuccess(List<RessourceData> result) {
                        // si un élement (hors "abs" et "elt") est actif, la case "aucun" n'est pas cochée
                        boolean aucunServiceActive = true;
                        // For example, with only "abs" selected, "aucun" stays checked. An empty
                        // result also leaves it checked.
                        for (RessourceData ressourceData : result){
                            if (ressourceData.isSelectionneBln() && !"abs".equals(ressourceData.getCodeStr()) && !"elt".equals(ressourceData.getCodeStr())) {
                                Log.debug("La coche Aucun est desactive");
                                aucunServiceActive = false;
                            }
                        }
                        // ajout de l'entrée "aucun"
                        RessourceData ressourceData = new RessourceData();
                        ressourceData.setLibelleStr(ConstantesProvider.getConstantes().aucun());
                        // The code "inactif" is what sets this added entry apart from the entries
                        // that come from the server.
                        ressourceData.setCodeStr("inactif");
                        ressourceData.setSelectionneBln(aucunServiceActive);
                        result.add(ressourceData);
                        sendNotification("PAGING_DATA_CHANGED_VIE_SCOLAIRE_PROXY", result, null);

                    }
                }
        );
    }

    /**
     * Mise a jour la liste des logiciels de vie scolaire qui correspond a la liste des
     * ressources activé.
     *
     * @param etablissement la ressource associé
     * @param logicielList     la liste contenant les logiciels
     * @param vue la vue dont le statut est mis à jour après la sauvegarde.
     * @param async connexion serveur
     */
    public void sauvegarderRessourceParEtablissement(final String etablissement,
                                                     List<RessourceData> logicielList,
                                                     final Vue2View vue,
                                                     final AsyncCallback<Object> async) {

        // Here the list comes before the establishment, which is the reverse of RessourceProxy's
        // save.
        vieScolaireServiceAsync.sauvegardeLogicielVieScolaire(logicielList,
                etablissement,
                new AsyncCallback<Object>() {
                    public void onFailure(Throwable caught) {
                        async.onFailure(caught);
                        Log.error("mes", caught, "mes");
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", ConstantesProvider.getConstantes().erreurAnnuaire(), caught),null);

                    }

                    public void onSuccess(Object result) {
                        // Reloading republishes the list with a recomputed "aucun" entry. The
                        // reload is asynchronous, so its notification arrives after setStatusOk
                        // and after the caller's onSuccess.
                        getLogicielParEtablissement(etablissement);
                        vue.setStatusOk();
                        async.onSuccess(result);
                    }
                }
        );
    }


}
