package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.PartenariatServiceAsync;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.api.services.dto.PartenariatDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Proxy de partenariat.
 *
 */
public class PartenariatProxy extends BaseProxy {

  /**
   * service de gestion des partenariats.
   */
  private PartenariatServiceAsync partenariatServiceAsync =
      ServiceFactory.getInstance().getPartenariatService();


  /**
   * Read once when the class loads and shared by every instance. Only the error labels of the
   * failure callbacks use it.
   */
  private final static ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

  public PartenariatProxy() {
  }

  /**
   * Replaces the service taken from ServiceFactory. Each request reads the field when it is made,
   * so the new service applies from the next call on.
   */
  public void setParteniatServiceAsync(final PartenariatServiceAsync partenariatServiceAsync) {
    this.partenariatServiceAsync = partenariatServiceAsync;
  }

  /**
   * Retourne la liste des établissements partenaires d'un établissement
   *
   * @param etabId       l'identifiant de l'établissement
   * @param etat         l'état des partenariats recherchés
   * @param asyncCallback données
   */
  public void getListesPartenariats(
      final Long etabId,
      final Long etat,
      final AsyncCallback<List<PartenariatDto>> asyncCallback) {

    // The caller's callback is wrapped so that a failure raises the technical-error notification
    // and is still passed on to the caller. A successful result is passed through unchanged.
    partenariatServiceAsync.getListesPartenariats(etabId, etat, new AsyncCallback<List<PartenariatDto>>() {
      public void onFailure(Throwable caught) {
        // The error notification is sent before the caller's onFailure, so it goes out even if the
        // caller's handler throws.
        sendNotification("TechErr_LAUNCH_ACTIVITY",
            new ErrorCause("Error getListesPartenariats", CONSTANTES.erreur(), caught), null);

        asyncCallback.onFailure(caught);
      }

      public void onSuccess(List<PartenariatDto> result) {
        asyncCallback.onSuccess(result);
      }
    });
  }

   /**
     * évenément suite à un ajout partenariat
     * @param etablissementId l'établissement partenaire
     */
    public void ajouterEtablissementPartenaire(EtablissementBaseModel etablissementId){
        // Only a notification is sent here and there is no server call. Whatever observes this
        // name has to act on the establishment.
        sendNotification(AJOUTER_ETABLISSEMENT_PARTENAIRE,etablissementId, null);
    }

     /**
     * évenément suite à un partenariat pour tous les établissements
     * @param  EtablissementBaseModelList les établissements partenaires
     */
    public void ajouterTousEtablissementsPartenaire(List<EtablissementBaseModel> EtablissementBaseModelList){
        sendNotification(AJOUTER_TOUT_ETABLISSEMENT_PARTENAIRE,EtablissementBaseModelList, null);
    }

    /**
     * évenément suite à annulation d'un partenariat
     * @param etablissementId l'établissement à supprimer de la liste des partenaires
     */
    public void supprimerEtablissementPartenaire(PartenariatDto etablissementId){
        sendNotification(SUPPRIMER_ETABLISSEMENT_PARTENAIRE,etablissementId, null);
    }
    /**
     * Evenement suite à l'annulation de partenariat pour tous les établissements.
     *
     */
    public void supprimerTousEtablissementPartenaire(){
      // The body is null, so observers of this name must not read the payload.
      sendNotification(SUPPRIMER_TOUT_ETABLISSEMENT_PARTENAIRE, null, null);
    }

    /**
     * évenément suite à annulation du partenariat autorisé.
     * @param partenariatDto l'identifiant du partenariat
     */
    public void annulerDemande(PartenariatDto  partenariatDto){
        sendNotification(ANNULER_DEMANDE_ETABLISSEMENT,partenariatDto, null);
    }
    public void annulerToutesDemandes(){
        // The body is null, like the other "all" events.
        sendNotification(ANNULER_TOUT_DEMANDE_ETABLISSEMENT, null, null);
    }

    /**
     * évenément suite à accepter la demande de partenariat.
     * @param partenariatDto l'identifiant du partenariat
     */
    public void accepterDemande(PartenariatDto  partenariatDto){
        sendNotification(ACCEPTER_DEMANDE_ETABLISSEMENT,partenariatDto, null);
    }

    public void accepterToutesDemandes(){
        // The body is null, like the other "all" events.
        sendNotification(ACCEPTER_TOUT_DEMANDE_ETABLISSEMENT, null, null);
    }

    /**
     * évenément suite à refuser la demande de partenariat.
     * @param partenariatDto l'identifiant du partenariat
     */
    public void refuserDemande(PartenariatDto  partenariatDto){
        sendNotification(REFUSER_DEMANDE_ETABLISSEMENT,partenariatDto, null);
    }
    public void refuserToutesDemandes(){
        // The body is null, like the other "all" events.
        sendNotification(REFUSER_TOUT_DEMANDE_ETABLISSEMENT, null, null);
    }

      /**
     * Recherche les établissements non partenaires et notifie le résultat.
     * @param notificationStr l'événement à creer
     * @param etablissementId l'identifiant de l'établissement dont on cherche les établissements non partenaires
     * @param etabNonAutorise la liste des établissements qui sont déjà autorisés et qui ne doivent pas apparaitre
     */
    public void getEtablissementsChange(
                                        final String notificationStr,
                                        final String etablissementId,
                                        final List<EtablissementBaseModel> etabNonAutorise
                                        ){
         // Only AFFICHER_BOX_ETAB starts the lookup, and any other name makes this call do
         // nothing. notificationStr must not be null, or equals throws NullPointerException.
         if (notificationStr.equals(AFFICHER_BOX_ETAB)) {
                // This is the same service call as the prefix overload, with an empty prefix. new
                // Long(etablissementId) throws NumberFormatException on a non-numeric or null id,
                // and then no request is sent.
                partenariatServiceAsync.getListesEtabNonPartenaire(
                        "",
                        new Long(etablissementId),
                        new AsyncCallback<List<EtablissementBaseModel>>(){
                                public void onFailure(Throwable caught) {
                                    // This overload has no caller callback. A failure is only
                                    // logged and reported through the error notification.
                                    Log.error(CONSTANTES.erreurServicesCategorie());
                                    sendNotification(
                                        "TechErr_LAUNCH_ACTIVITY",
                                        new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(), caught),
                                        null);
                                }

                                public void onSuccess(List<EtablissementBaseModel> result) {
                                    // A new list is filled rather than removing entries from
                                    // result, so the server's list is left as it was.
                                    List<EtablissementBaseModel>  etablissementBaseModels = new ArrayList<EtablissementBaseModel>();

                                    // Every result whose getIdInt matches an entry of
                                    // etabNonAutorise is dropped. The match ignores case and
                                    // surrounding spaces, so " 12 " and "12" are equal. getIdInt
                                    // must be non-null on both sides. An empty etabNonAutorise
                                    // keeps every result.
                                    for (EtablissementBaseModel etab : result){
                                        boolean present = false;
                                        for(EtablissementBaseModel etabPasAutorise : etabNonAutorise){
                                         if ( etab.getIdInt().trim().equalsIgnoreCase(etabPasAutorise.getIdInt().trim())){
                                             present = true;
                                         }
                                        }
                                        if (!present){
                                         etablissementBaseModels.add(etab);
                                        }

                                    }
                                    // The filtered list is published under the requested name,
                                    // which is always AFFICHER_BOX_ETAB here. It is an empty list
                                    // if every entry was filtered out.
                                    sendNotification(
                                    notificationStr,
                                    etablissementBaseModels,
                                    null);
                                }
                            }
              );

         }
    }

    /**
     * Recherche les établissements non partenaires dont le nom commence par le début donné et notifie le résultat.
     * @param debutNomStr le début de nom de l'établissement
     * @param notificationStr l'événement à creer
     * @param etablissementId l'identifiant de l'établissement dont on cherche les établissements non partenaires
     * @param etabNonAutorise la liste des établissements qui sont déjà autorisés et qui ne doivent pas apparaitre
     */
    public void getEtablissementsChange(
                                        final String debutNomStr,
                                        final String etablissementId,
                                        final String notificationStr,
                                        final List<EtablissementBaseModel> etabNonAutorise
                                        ){
         // Note the argument order: the prefix comes first and notificationStr third, unlike the
         // three-argument overload. The same AFFICHER_BOX_ETAB rule applies.
         if (notificationStr.equals(AFFICHER_BOX_ETAB)) {
                partenariatServiceAsync.getListesEtabNonPartenaire(
                        debutNomStr,
                        new Long(etablissementId),
                        new AsyncCallback<List<EtablissementBaseModel>>() {
                            public void onFailure(Throwable caught) {
                                Log.error(CONSTANTES.erreurServicesCategorie());
                                sendNotification(
                                        "TechErr_LAUNCH_ACTIVITY",
                                        new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(), caught),
                                        null);
                            }

                            public void onSuccess(List<EtablissementBaseModel> result) {
                                List<EtablissementBaseModel> etablissementBaseModels = new ArrayList<EtablissementBaseModel>();

                                // This is the same filtering as in the other overload, and the two
                                // must be kept in step.
                                for (EtablissementBaseModel etab : result) {
                                    boolean present = false;
                                    for (EtablissementBaseModel etabPasAutorise : etabNonAutorise) {
                                        if (etab.getIdInt().trim().equalsIgnoreCase(etabPasAutorise.getIdInt().trim())) {
                                            present = true;
                                        }
                                    }
                                    if (!present) {
                                        etablissementBaseModels.add(etab);
                                    }

                                }
                                sendNotification(
                                        notificationStr,
                                        etablissementBaseModels,
                                        null);
                            }
                        }
                );

        }
    }

    /**
     * Sauvegarde les partenariats d'un établissement.
     * @param annulerPartenariatList la liste des partenariats a annuler.
     * @param accepterPartenariatList la liste des partenariats a accepter.
     * @param refuserPartenariatList la liste des partenariats a refuser.
     * @param nouveauPartenariatList la liste des partenariats de nouveaux.
     * @param supprimerPartenariatList la liste des partenariats a supprimer.
     * @param asyncCallback la connexion server.
     */
    public void sauvegarder(List<PartenariatDto> annulerPartenariatList,
                            List<PartenariatDto> accepterPartenariatList,
                            List<PartenariatDto> refuserPartenariatList,
                            List<PartenariatDto> nouveauPartenariatList,
                            List<PartenariatDto> supprimerPartenariatList,
                            final AsyncCallback<Object> asyncCallback){


      // The establishment id comes from EtablissementView's current DTO, not from a parameter.
      // That DTO must be set before saving, and its id must convert to a Long.
      partenariatServiceAsync.sauvegardePartenariats(annulerPartenariatList, accepterPartenariatList, refuserPartenariatList, nouveauPartenariatList, supprimerPartenariatList,
                                                             new Long(EtablissementView.getEtablisementDto().getId()),
                                                        new AsyncCallback<Object>() {
                                                            // On failure, none of the mail notifications is sent
                                                            // and only the caller is told.
                                                            public void onFailure(Throwable caught) {
                                                                asyncCallback.onFailure(caught);

                                                            }

                                                            public void onSuccess(Object result) {
                                                            // Mail notifications go out only after the server
                                                            // confirms the save. There is one per list, in this
                                                            // order: new, deleted, cancelled, accepted, refused.
                                                            // Each is sent even when its list is empty, and the
                                                            // caller's onSuccess runs last.
                                                            sendNotification(MAIL_AJOUTER,nouveauPartenariatList, null) ;
                                                            sendNotification(MAIL_SUPRIMER,supprimerPartenariatList, null) ;
                                                            sendNotification(MAIL_ANNULER,annulerPartenariatList, null) ;
                                                            sendNotification(MAIL_ACCEPTER,accepterPartenariatList, null) ;
                                                            sendNotification(MAIL_REFUSER,refuserPartenariatList, null) ;
                                                                asyncCallback.onSuccess(result);

                                                            }
                                                        });

    }

    /**
     * Permet d'envoyer des mail de chaques sauvegarde pour signaler aux établissement concerné le changement
     * @param partenariatDtos les établissement auquels on doit envoyer des mails
     * @param cas le cas qui a lancer l'envoi de mail
     */
    public void mailSauvegarde (List<PartenariatDto> partenariatDtos, String cas){


        // No caller callback is involved. A failure is only logged and a success is ignored.
        partenariatServiceAsync.mailSauvegarde(partenariatDtos, cas, new AsyncCallback<Object>() {
                                                            public void onFailure(Throwable caught) {
                                                                Log.error("La sauvegarde a echoue test ", caught, "La sauvegarde a echou\ufffd");


                                                            }

                                                            public void onSuccess(Object result) {
                                                            }
                                                        });

    }


  /**
   * Evenement d'affichage de box d'établissement.
   */
  public static final String AFFICHER_BOX_ETAB = "AFFICHER_BOX_ETAB";

  /**
   * évenément suite à un ajout partenariat
   */
  public static final String AJOUTER_ETABLISSEMENT_PARTENAIRE = "AJOUTER_ETABLISSEMENT_PARTENAIRE";

  /**
   * évenément suite à un ajout partenariat pour tous les établissements
   */
  public static final String AJOUTER_TOUT_ETABLISSEMENT_PARTENAIRE = "AJOUTER_TOUT_ETABLISSEMENT_PARTENAIRE";
  /**
   * évenément suite à un supprimer partenariat
   */
  public static final String SUPPRIMER_ETABLISSEMENT_PARTENAIRE = "SUPPRIMER_ETABLISSEMENT_PARTENAIRE";
  /**
   * Evenement suite a la suppression du parteniat pour tous les établissements.
   */
  public static final String SUPPRIMER_TOUT_ETABLISSEMENT_PARTENAIRE = "SUPPRIMER_TOUT_ETABLISSEMENT_PARTENAIRE";

  /**
   * Annuler demande de partenariat.
   */
  public static final String ANNULER_DEMANDE_ETABLISSEMENT = "ANNULER_DEMANDE_ETABLISSEMENT";
  /**
   * Sent by annulerToutesDemandes with a null body.
   */
  public static final String ANNULER_TOUT_DEMANDE_ETABLISSEMENT = "ANNULER_TOUT_DEMANDE_ETABLISSEMENT";

  /**
   * Accepter demande de partenariat.
   */
  public static final String ACCEPTER_DEMANDE_ETABLISSEMENT = "ACCEPTER_DEMANDE_ETABLISSEMENT";
  /**
   * Refuser demande de partenariat.
   */
  public static final String REFUSER_DEMANDE_ETABLISSEMENT = "REFUSER_DEMANDE_ETABLISSEMENT";
  /**
   * Sent by accepterToutesDemandes with a null body.
   */
  public static final String ACCEPTER_TOUT_DEMANDE_ETABLISSEMENT = "ACCEPTER_TOUT_DEMANDE_ETABLISSEMENT";
  /**
   * Sent by refuserToutesDemandes with a null body.
   */
  public static final String REFUSER_TOUT_DEMANDE_ETABLISSEMENT = "REFUSER_TOUT_DEMANDE_ETABLISSEMENT";
  /**
   * mail lors de la sauvegard
   */
  public static final String MAIL_AJOUTER = "MAIL_AJOUTER";
  /**
   * Sent by sauvegarder after a successful save with supprimerPartenariatList as the body. The
   * string is matched as written.
   */
  public static final String MAIL_SUPRIMER = "MAIL_SUPRIMER";
  /**
   * Sent by sauvegarder after a successful save with annulerPartenariatList as the body.
   */
  public static final String MAIL_ANNULER = "MAIL_ANNULER";
  /**
   * Sent by sauvegarder after a successful save with accepterPartenariatList as the body.
   */
  public static final String MAIL_ACCEPTER = "MAIL_ACCEPTER";
  /**
   * Sent by sauvegarder after a successful save with refuserPartenariatList as the body.
   */
  public static final String MAIL_REFUSER = "MAIL_REFUSER";

}
