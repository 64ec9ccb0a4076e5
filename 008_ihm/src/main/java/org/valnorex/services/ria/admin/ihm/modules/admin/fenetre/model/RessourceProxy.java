package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.RessourceServiceAsync;
import org.valnorex.services.ria.admin.api.services.data.RessourceData;
import org.valnorex.services.ria.admin.api.services.data.RessourceSSOData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Proxy de ressource.
 *
 */
public class RessourceProxy extends BaseProxy {

    /**
     * Service de gestion des ressources.
     */
    private RessourceServiceAsync ressourceServiceAsync = ServiceFactory.getInstance().getRessourceService();

    public RessourceProxy() {
    }

    /**
     * Retourne la liste des ressources d'un établissement.
     * @param etablissement     l'identifiant de l'établissement
     * @param async la connexion service
     */
    public void getRessourceParEtablissement(final String etablissement, final AsyncCallback<List<RessourceData>> async) {
        // On failure, the caller's onFailure runs before the technical-error notification. If that
        // handler throws, the notification is not sent.
        ressourceServiceAsync.getListRessourceDataParEtablissement(etablissement,
          new AsyncCallback<List<RessourceData>>() {

            public void onFailure(Throwable caught) {
              async.onFailure(caught);
              sendNotification("TechErr_LAUNCH_ACTIVITY",
                new ErrorCause("Error", ConstantesProvider.getConstantes().erreurServicesCategorie(), caught),null);
            }

            public void onSuccess(List<RessourceData> result) {
              async.onSuccess(result);
            }
          }
        );
    }

    /**
     * Retourne la liste des ressources de tous types d'un établissement.
     * @param etablissement     l'identifiant de l'établissement
     * @param async la connexion service
     */
    public void getListRessourceDataTousTypeParEtablissement(final String etablissement,final AsyncCallback<List<RessourceData>> async) {
       // Same pattern as getRessourceParEtablissement, but the service returns resources of every
       // type.
       ressourceServiceAsync.getListRessourceDataTousTypeParEtablissement(etablissement,
         new AsyncCallback<List<RessourceData>>() {

           public void onFailure(Throwable caught) {
             async.onFailure(caught);
             sendNotification("TechErr_LAUNCH_ACTIVITY",
               new ErrorCause("Error", ConstantesProvider.getConstantes().erreurServicesCategorie(), caught),null);
           }

           public void onSuccess(List<RessourceData> result) {
                 async.onSuccess(result);
           }
         }
       );
    }




  /**
     * Retourne la liste des ressources d'un établissement.
     * todo doublon code !
     * @param etablissement     l'identifiant de l'établissement
     */
    public void getRessourceParEtablissement(String etablissement) {

        // This overload has no callback. The list reaches observers only as
        // PAGING_DATA_CHANGED_RESSOURCE_PROXY, and a failure is logged and reported through the
        // error notification.
        ressourceServiceAsync.getListRessourceDataParEtablissement(etablissement,
                new AsyncCallback<List<RessourceData>>() {

                    public void onFailure(Throwable caught) {
                        Log.error(caught.getMessage());
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", ConstantesProvider.getConstantes().erreurServicesCategorie(), caught),null);
                    }

                    public void onSuccess(List<RessourceData> result) {
                        sendNotification("PAGING_DATA_CHANGED_RESSOURCE_PROXY", result, null);
                    }
                }
        );
    }

    /**
     * Retourne la liste des ressources SSO pour un établissement.
     *
     * @param etablissementIdStr identifiant de l'établissement
     */
    public void getRessourceSSOParEtablissement(String etablissementIdStr) {

        // The id is converted before the request. A null or non-numeric string throws
        // NumberFormatException here, and nothing is sent.
        Long etablissementProxyId = new Long(etablissementIdStr);

        ressourceServiceAsync.getRessourceSSODataListParEtablissement(etablissementProxyId,
                new AsyncCallback<List<RessourceSSOData>>() {

                    public void onFailure(Throwable caught) {
                        Log.error(caught.getMessage());
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", ConstantesProvider.getConstantes().erreurServicesCategorie(), caught),null);
                    }

                    public void onSuccess(List<RessourceSSOData> result) {
                        // Observers tell this per-establishment list apart from the
                        // per-collectivity list by its notification name.
                        sendNotification("RESSOURCES_SSO_ETAB_RECUES", result, null);
                    }
                }
        );
    }

    /**
     * Retourne la liste des ressources SSO pour une collectivité.
     *
     * @param codePorteurStr identifiant de la collectivité
     */
    public void getRessourceSSOParCollectivite(String codePorteurStr) {

        // The collectivity code is passed on as a string, with no numeric conversion.
        ressourceServiceAsync.getRessourceSSODataListParPorteur(codePorteurStr,
                new AsyncCallback<List<RessourceSSOData>>() {

                    public void onFailure(Throwable caught) {
                        Log.error(caught.getMessage());
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", ConstantesProvider.getConstantes().erreurServicesCategorie(), caught),null);
                    }

                    public void onSuccess(List<RessourceSSOData> result) {
                        sendNotification("RESSOURCES_SSO_COLL_RECUES", result, null);
                    }
                }
        );
    }

    /**
     * Supprime la ressource sso correspondant à un identifiant.
     *
     * @param etablissementIdStr l'identifiant de l'établissement
     * @param ressourceId l'identifiant de la ressource à supprimer
     * @param nomServiceStr le nom de la ressource à supprimer
     * @param urlServiceStr l'url de la ressource à supprimer
     * @param async le listener
     */
    public void supprimerRessourceSSOParIdentifiant(String etablissementIdStr,
                                                    Long ressourceId,
                                                    String nomServiceStr,
                                                    String urlServiceStr,
                                                    final AsyncCallback<Object> async) {
        ressourceServiceAsync.supprimerRessourceSSOParId(etablissementIdStr, ressourceId, nomServiceStr,
                urlServiceStr, new AsyncCallback<Object>() {
            // Only async.onSuccess is ever called. On failure the error notification is the only
            // signal, and the same holds for the update, BCDI, GIBII and profile methods below.
            public void onFailure(Throwable caught) {
                sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", ConstantesProvider.getConstantes().erreurServicesCategorie(), caught),null);
            }

            public void onSuccess(Object result) {
                async.onSuccess(result);
            }
        });
    }
    /**
     * Modifie une ressource SSO.
     *
     * @param ressourceSSOData la  ressource à modifier
     * @param async le listener
     */
    public void modifierRessourceSSOData(RessourceSSOData ressourceSSOData, final AsyncCallback<Object> async) {
        ressourceServiceAsync.modifierRessourceSSOData(ressourceSSOData, new AsyncCallback<Object>() {
            public void onFailure(Throwable caught) {
                sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", ConstantesProvider.getConstantes().erreurServicesCategorie(), caught),null);
            }

            public void onSuccess(Object result) {
                async.onSuccess(result);
            }
        });
    }


    /**
     * Mise a jour la liste des ressources numériques qui correspond a la liste des
     * ressources activé.
     *
     * @param etablissement     l'identifiant de l'établissement
     * @param ressourceNumeriqueDatalist la liste contenant les logiciels
     * @param ressourceSSODataList la liste des ressources SSO.
     * @param nouvelleRessourceSSOData la nouvelle ressource SSO.
     * @param vue la vue dont le statut est mis à jour après la sauvegarde.
     * @param async la connexion service
     */
    public void sauvegarderRessourceParEtablissement(final String etablissement,
                                                     List<RessourceData> ressourceNumeriqueDatalist,
                                                     List<RessourceSSOData> ressourceSSODataList,
                                                     RessourceSSOData nouvelleRessourceSSOData,
                                                     final Vue2View vue,
                                                     final AsyncCallback<Object> async) {

        // Here the establishment comes first.
        // VieScolaireServiceAsync.sauvegardeLogicielVieScolaire takes the list first.
        ressourceServiceAsync.sauvegardeRessource(
                etablissement,
                ressourceNumeriqueDatalist,
                ressourceSSODataList,
                nouvelleRessourceSSOData,
                new AsyncCallback<Object>() {
                    public void onFailure(Throwable caught) {
                        async.onFailure(caught);
                        // Save failures report erreurAnnuaire, while the reads above report
                        // erreurServicesCategorie.
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", ConstantesProvider.getConstantes().erreurAnnuaire(), caught),null);

                    }

                    public void onSuccess(Object result) {
                        // The view is marked OK before the caller's onSuccess, so the caller
                        // already sees the updated status.
                        vue.setStatusOk();
                        async.onSuccess(result);
                    }
                }
        );
    }

    /**
     * Sauvegarde d'une adresse BCDI.
     *
     * @param url adresse BCDI
     * @param etablissementId etablissement correspondant
     * @param async la connexion service
     */

    public void sauvegarderBcdi(String url, final String etablissementId, final AsyncCallback<Object> async ) {
        ressourceServiceAsync.sauvegardeBcdi(url, etablissementId, new AsyncCallback<Object>() {
            public void onFailure(Throwable caught) {
                // BCDI and GIBII saves report failures under the erreurEnregistrement label.
                sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", ConstantesProvider.getConstantes().erreurEnregistrement(), caught),null);
            }

            public void onSuccess(Object result) {
              async.onSuccess(result) ;
            }
        });
    }

   /**
     * Récupère l'adresse BCDI d'un établissement.
     * @param etablissementId l'établissement
     * @param async la connexion service
     */

    public void getAbonnementBcdi(String etablissementId,final AsyncCallback<String> async) {
        ressourceServiceAsync.getAbonnementBcdi(etablissementId, new AsyncCallback<String>() {
            public void onFailure(Throwable caught) {
                sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", ConstantesProvider.getConstantes().erreurAnnuaire(), caught),null);
            }

            public void onSuccess(String result) {
               async.onSuccess(result);
            }
        });
    }




    /**
     * Sauvegarde d'une adresse GIBII.
     *
     * @param url adresse GIBII
     * @param etablissementId etablissement correspondant
     * @param async la connexion service
     */

    public void sauvegarderGibii(String url, final String etablissementId, final AsyncCallback<Object> async) {
        ressourceServiceAsync.sauvegardeGibii(url, etablissementId, new AsyncCallback<Object>() {
            public void onFailure(Throwable caught) {
                sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", ConstantesProvider.getConstantes().erreurEnregistrement(), caught),null);
            }

            public void onSuccess(Object result) {
               async.onSuccess(result);
            }
        });
    }

    /**
     * Récupère l'adresse GIBII d'un établissement.
     * @param etablissementId l'établissement
     * @param async la connexion service
     */

    public void getAbonnementGibii(String etablissementId, final AsyncCallback<String> async) {
        ressourceServiceAsync.getAbonnementGibii(etablissementId, new AsyncCallback<String>() {
            public void onFailure(Throwable caught) {
                sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", ConstantesProvider.getConstantes().erreurAnnuaire(), caught),null);
            }

            public void onSuccess(String result) {
                async.onSuccess(result);
            }
        });
    }



  /**
     * Récupère les profils exportables d'une ressource.
     * @param codeRessourceStr le code de la ressource
     * @param async la connexion service
     */

    public void getProfilsExportablesParRessource(String codeRessourceStr, final AsyncCallback<List<String>> async) {
        ressourceServiceAsync.getProfilsExportablesParRessource(codeRessourceStr, new AsyncCallback<List<String>>() {
            public void onFailure(Throwable caught) {
                sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", ConstantesProvider.getConstantes().erreurAnnuaire(), caught),null);
            }

            public void onSuccess(List<String> result) {
                async.onSuccess(result);
            }
        });
    }

}
