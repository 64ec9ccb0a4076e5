package org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Date;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.BaseIdLabelDto;
import org.valnorex.services.ria.admin.api.services.AnnuaireServiceAsync;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Proxy associé aux établissements. Chargement des établissements et envoies des établissements.<br/>
 * Utilisation le cache du navigateur pour les établissement.
 */

public class AnnuaireEtablissementProxy extends BaseProxy {
 // Service de l'annuaire
    private AnnuaireServiceAsync annuaireService;
    /**
     * Filled by the first successful call to getEtablissements(callback) and then returned as is.
     * It is never cleared, so later changes on the server are not seen by this instance.
     */
    private List<EtablissementBaseModel> listEtablisement;

    public static final String PAGING_DATA_CHANGED = AnnuaireEtablissementProxy.class.getName() + "_PAGING_DATA_CHANGED";
    public static final String MSG_BOX_RATTACHEMENT_ETABLISSEMENT = AnnuaireEtablissementProxy.class.getName() + "_MSG_BOX_RATTACHEMENT";

    // Notification pour les établissements du groupe étendu
    public static final String GROUPE_ETENDU_NOTIF = "GROUPE_ETENDU_NOTIF";

    // Date d'envoi de la requête de recherche dont la réponse est notifiée
    private static Date envoieRequete ;

    // Constantes UI
    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

    //  Notification pour les établissement étendu du mediator
    public static final String CHANGER_ETABLISSEMENT_ETENDU = "CHANGER_ETABLISSEMENT_ETENDU";


    //---------------- Le constructeur de la classe ------------------------------
    public AnnuaireEtablissementProxy(){
        // annuaireService is always null at this point, so the service is fetched from the factory
        // on every construction.
        if(annuaireService == null){
        	annuaireService = ServiceFactory.getInstance().getAnnuaireService();
        }
    }

    // ---------------   Les méthodes appelées ------------------------

    /**
     * Récupère les établissements (ou les établissements étendus) et envoie la notification donnée
     * @param notificationStr Notification à utilisée après la récupération des valeur.
     * @param etablissementId Identifiant de l'établissement
     */
     public void getEtablissementsChange(final String notificationStr, final String etablissementId) {
    	 // GROUPE_ETENDU_NOTIF selects the extended group service with an empty name filter; any
    	 // other notification loads every establishment. The result is then sent under the given
    	 // notification name. A null notificationStr throws before any request is made.
    	 if(notificationStr.equals(GROUPE_ETENDU_NOTIF)){
	    	 annuaireService.getEtablissementsEtendus("",etablissementId, new AsyncCallback<List<EtablissementBaseModel>>() {
	           public void onFailure(Throwable caught) {
	               // Failures are logged and turned into a TechErr_LAUNCH_ACTIVITY notification
	               // with an ErrorCause, instead of sending the requested notification.
	               Log.error(CONSTANTES.erreurServicesCategorie());
        	       sendNotification(
        		       "TechErr_LAUNCH_ACTIVITY",
        		       new ErrorCause(
        			       "Error",
        			       CONSTANTES.erreurServicesCategorie(),
        			       caught), null);
	           }

	           public void onSuccess(List<EtablissementBaseModel> result) {
                   sendNotification( notificationStr , result, null);

	           }
	       });
    	 }
    	 else{
    		 annuaireService.getEtablissements(
    		 new AsyncCallback<List<EtablissementBaseModel>>() {
    		           public void onFailure(Throwable caught) {
    		               Log.error(CONSTANTES.erreurServicesCategorie());
    		        	    sendNotification(
    		        		    "TechErr_LAUNCH_ACTIVITY",
    		        		    new ErrorCause(
    		        			    "Error",
    		        			    CONSTANTES.erreurServicesCategorie(),
    		        			    caught), null);
    		           }

    		           public void onSuccess(List<EtablissementBaseModel> result) {
    		                   sendNotification( notificationStr , result, null);

    		           }
    		       });
       }
     }

     /**
      * Retourne les établissement de rattachement d'un compte manuel
      * @param notificationStr notification pour retrouner les établissement
      * @param codePorteurStr code du porteur actuellement sélectionné
      * @param etablissementIdStr etablissement de l'utilisateur courante
      */

     public void getEtablissementsDeRattachement(final String notificationStr, final String codePorteurStr, final String etablissementIdStr){
    	 // On success, the BaseIdLabelDto list is sent as the notification body unchanged.
    	 annuaireService.getEtablissementsCompteManuel(codePorteurStr,etablissementIdStr,
     		 new AsyncCallback<List<BaseIdLabelDto>>() {
 		           public void onFailure(Throwable caught) {
 		               Log.error(CONSTANTES.erreurServicesCategorie());
         	           sendNotification(
           		        "TechErr_LAUNCH_ACTIVITY",
           		        new ErrorCause(
           			        "Error",
           			        CONSTANTES.erreurServicesCategorie(),
           			        caught), null);
 		           }

 		           public void onSuccess(List<BaseIdLabelDto> result) {
 		                   sendNotification( notificationStr , result, null);

 		           }
 		       });
      }

      /**
      * Récupère les établissements (ou les établissements étendus) correspondant au filtre et envoie la notification donnée
      * @param debutNomStr Filtre utilisé
      * @param etablissementId Identifiant de l'établissement
      * @param notificationStr Notification à utilisée après la récupération des valeur.
      */
     public void getEtablissementsChange(final String debutNomStr, final String etablissementId, final String notificationStr) {

    	 // The time this search was sent; its own response puts it in the static field shared by
    	 // all instances just before notifying, so the dialog can leave out an older response.
    	 final Date envoi = new Date();
    	 // Same routing as the two-argument variant, but the name prefix debutNomStr is passed on
    	 // to both services.
    	 if(notificationStr.equals(GROUPE_ETENDU_NOTIF)){
      	 annuaireService.getEtablissementsEtendus(debutNomStr, etablissementId, new AsyncCallback<List<EtablissementBaseModel>>() {
          public void onFailure(Throwable caught) {
              Log.error(CONSTANTES.erreurServicesCategorie());
              sendNotification(
      		       "TechErr_LAUNCH_ACTIVITY",
      		       new ErrorCause(
      			       "Error",
      			       CONSTANTES.erreurServicesCategorie(),
      			       caught), null);
          }

          public void onSuccess(List<EtablissementBaseModel> result) {
        	  sendNotification( notificationStr , result, null);

          }
      });
   	 }
   	 else{
   		 annuaireService.getEtablissements(debutNomStr, new AsyncCallback<List<EtablissementBaseModel>>() {
        public void onFailure(Throwable caught) {
            Log.error(CONSTANTES.erreurServicesCategorie());
            sendNotification(
      		    "TechErr_LAUNCH_ACTIVITY",
      		    new ErrorCause(
      			    "Error",
      			    CONSTANTES.erreurServicesCategorie(),
      			    caught), null);
        }

        public void onSuccess(List<EtablissementBaseModel> result) {
      	  envoieRequete = envoi;
      	  sendNotification( notificationStr , result, null);

        }
    });
  }
    }
      /**
       * Retourne les établissements en fonction du filtre au callback donné
       * @param debutNomStr
       * @param callback
       */

    public void getEtablissements(final String debutNomStr,final AsyncCallback<List<EtablissementBaseModel>> callback){
    	// Filtered lookups are never cached; every call reaches the service.
    	annuaireService.getEtablissements( debutNomStr,new AsyncCallback<List<EtablissementBaseModel>>() {
             public void onFailure(Throwable caught) {
                callback.onFailure(caught);

             }

             public void onSuccess(List<EtablissementBaseModel> result) {
            	 callback.onSuccess(result);

             }
        });

    }

     /**
       * Retourne les établissements au callback donné<br/>
       * Utilise un cache côté navigateur
       */

     public void getEtablissements(final AsyncCallback<List<EtablissementBaseModel>> callBack){
    	 // An empty list is cached as well, because only null triggers a reload. A failure leaves
    	 // the cache null, so the next call retries.
    	 if(listEtablisement!=null){
    		 // Hands out the cached list itself, so a caller that changes it also changes what
    		 // later callers receive.
    		 callBack.onSuccess(listEtablisement);
    	 }
    	 else{
    		 annuaireService.getEtablissements( new AsyncCallback<List<EtablissementBaseModel>>() {
                     public void onFailure(Throwable caught) {
                       callBack.onFailure(caught);

                     }

                     public void onSuccess(List<EtablissementBaseModel> result) {
                             listEtablisement = result;
                             callBack.onSuccess(result);

                     }
             });

    	 }


    }


    //----------------- Les  body des notifications  ------------------------------

     /**
      * Entranit une notification pour l'obtention de l'établissement étendu
      * @param etablissementId
      */
     public void envoyerEtablissementPourGroupeEtendu(EtablissementBaseModel etablissementId){
    	 // Despite its name, the parameter is a whole EtablissementBaseModel, sent as the body of
    	 // CHANGER_ETABLISSEMENT_ETENDU.
    	 sendNotification(CHANGER_ETABLISSEMENT_ETENDU, etablissementId, null);
     }

	/**
	 * @return La date d'envoie de la requete
	 */
	public static Date getEnvoieRequete() {
		return envoieRequete;
	}

	/**
	 * @param envoieRequete La date d'envoie de la requete à définir
	 */
	public static void setEnvoieRequete(Date envoieRequete) {
		AnnuaireEtablissementProxy.envoieRequete = envoieRequete;
	}
}
