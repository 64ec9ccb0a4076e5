/*
 * Client-side proxy that sends screen requests about "autres" records and their folders to three
 * asynchronous GWT services, then turns the answers into framework notifications and caller
 * callbacks. Public methods start a service call and pass an anonymous AsyncCallback. On success
 * it enriches or forwards the result and may start follow-up calls or counter notifications. On
 * failure it usually logs and sends a "TechErr_LAUNCH_ACTIVITY" notification carrying an
 * ErrorCause. Many calls read the establishment id from the static
 * EtablissementView.getEtablisementDto(), so that shared state must be set before they run. The
 * save flow chains calls: write the record, reload it by id, then broadcast refresh and counter
 * notifications.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model;

import com.extjs.gxt.ui.client.data.BaseListLoadConfig;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.AnnuaireServiceAsync;
import org.valnorex.services.ria.admin.api.services.AutreServiceAsync;
import org.valnorex.services.ria.admin.api.services.DossierAutreServiceAsync;
import org.valnorex.services.ria.admin.api.services.data.AutresData;
import org.valnorex.services.ria.admin.api.services.data.DossierAutreData;
import org.valnorex.services.ria.admin.api.services.data.EtabData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.model.EtablissementProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller.SelectionChangedCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.AutresInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.SupprimerAutresInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.SupprimerDossierAutreInfoView;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * {@link BaseProxy} pour la feuille de personne.
 *
 */
public class AutreProxy extends BaseProxy {

    /*
     * ***************************************************************************
     * *************
     *
     *
     * ATTRIBUTS
     *
     *
     *
     * **************************************************************************
     * **************
     */

    /**
     * Service annuaire.
     */
    private AnnuaireServiceAsync annuaireServiceAsync ;

    /**
     * Service behind most methods of this proxy, taken from the ServiceFactory singleton. Unlike
     * the two other services it is set at declaration rather than in the constructor, and
     * setAnnuaireServiceAsync can later replace it.
     */
    private AutreServiceAsync autreServiceAsync = ServiceFactory.getInstance()
            .getAutreService() ;

    /**
     * Service de traitement des dossiers autres.
     */
    private DossierAutreServiceAsync dossierAutreServiceAsync ;

    /**
     * Notification name built from the fully qualified class name plus a suffix, giving
     * "org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AutreProxy_PAGING_DATA_CHANGED",
     * so it cannot clash with another class's constant of the same suffix.
     */
    public static final String PAGING_DATA_CHANGED = AutreProxy.class
            .getName() + "_PAGING_DATA_CHANGED" ;

    /**
     * Shared message catalogue supplying the texts put into each ErrorCause, the log lines and the
     * duplicate-record alert shown during creation.
     */
    private static final ConstantesServices CONSTANTES = ConstantesProvider
            .getConstantes() ;

    /**
     * L'Autres data changed.
     */
    public static final String AUTRE_DATA_AJOUTER = "AUTRE_DATA_AJOUTER" ;

    /**
     * L'Autres data raffraichir.
     */
    public static final String AUTRE_DATA_RAFFRAICHIR = "AUTRE_DATA_RAFFRAICHIR" ;

    /**
     * la suppression autre refresh.
     */
    public static final String SUPPRESSION_AUTRE_REFRESH = "SUPPRESSION_AUTRE_REFRESH" ;

    /**
     * SUPPRESSION_DOSSIER_REFRESH
     */
    public static final String SUPPRESSION_DOSSIER_REFRESH = "SUPPRESSION_DOSSIER_REFRESH" ;

    /**
     * DOSSIER_AUTRE_AJOUTER
     */
    public static final String DOSSIER_AUTRE_AJOUTER = "DOSSIER_AUTRE_AJOUTER" ;

    /**
     * DOSSIER_LIST_LOAD
     */
    public static final String DOSSIER_LIST_LOAD = "DOSSIER_LIST_LOAD" ;

    /** autre_existant. */
    public static final String AUTRE_EXISTE = "AUTRE_EXISTE" ;

    /**
     * Fetches the annuaire and dossier services from the same ServiceFactory singleton. The field
     * initializer of autreServiceAsync has already run before this body, so all three services are
     * ready once construction ends.
     */
    public AutreProxy() {
        this.annuaireServiceAsync = ServiceFactory.getInstance()
                .getAnnuaireService() ;
        this.dossierAutreServiceAsync = ServiceFactory.getInstance()
                .getDossierAutreService() ;
    }

    /**
     * Remplace le service des autres.
     *
     * @param annuaireServiceAsync
     *            le service des autres
     */
    public void setAnnuaireServiceAsync(AutreServiceAsync annuaireServiceAsync) {
        // Whatever the parameter name says, this replaces autreServiceAsync, the service used by
        // most methods of the proxy. annuaireServiceAsync keeps the instance set by the
        // constructor.
        this.autreServiceAsync = annuaireServiceAsync ;
    }

    /**
     * Get autres data par etablissement.
     *
     * @param config
     *            le config
     * @param callback
     *            le callback
     */
    public void getAutresDataParEtablissement(BasePagingLoadConfig config,
                                              final AsyncCallback<List<AutresData>> callback) {

        // Reads the name filter from the paging config key "nom" and upper-cases it, so "dupont"
        // is sent as "DUPONT". A missing "nom" makes toUpperCase throw a NullPointerException
        // before any request leaves. The folder id comes from
        // EtablissementView.getDossierAutreData(), and the establishment comes from config key
        // "etablissement", passed on as a String.
        autreServiceAsync.getAutreDataListParNomParEtablissement(((String)config
                                .get("nom")).toUpperCase(),
                EtablissementView.getDossierAutreData().getDossierId(),
                (String)config.get("etablissement"),
                new AsyncCallback<List<AutresData>>() {
                    @Override
                    public void onFailure(Throwable caught) {

                        // Failure order is log, then the error notification, then the caller's
                        // onFailure, so the caller learns of the error after the framework has
                        // been told.
                        Log.error("ERREUR_Autre", caught);
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES
                                        .erreurServicesCategorie(), caught), null);

                        callback.onFailure(caught);
                    }

                    @Override
                    public void onSuccess(List<AutresData> result) {

                        // Adds a display property "text" made of nom, prénom and alias joined by
                        // single spaces. For example nom "A", prénom "B" and alias "c" give "A B
                        // c". A null part shows as the word "null", because Java string
                        // concatenation renders null that way. The list is changed in place before
                        // being handed on.
                        for (AutresData autresData : result) {
                            autresData.set("text", autresData.getNomStr() + " " +
                                    autresData.getPrenomStr() + " " +
                                    autresData.getAliasStr());
                        }
                        callback.onSuccess(result);
                    }
                });

    }

    /**
     * Gets autres data par etablissement par id.
     *
     * @param identifiantAutre
     *            le autre id str
     * @param etablissementId
     *            le etab id str
     * @param callback
     *            le callback
     */
    public void getAutresDataParEtablissementParId(String identifiantAutre,
                                                   String etablissementId,
                                                   final AsyncCallback<AutresData> callback) {

        // The etablissementId argument is overwritten with the id held by EtablissementView. The
        // service is therefore always queried for that establishment, whatever the caller passed.
        etablissementId = EtablissementView.getEtablisementDto().getId();

        // Loads one record by its id within the establishment.
        autreServiceAsync.getAutreDataParIdParEtablissement(identifiantAutre,
                etablissementId, new AsyncCallback<AutresData>() {

            @Override
            public void onFailure(Throwable caught) {
                // On failure the caller is told first, and then the error is logged and notified
                // with tag "Error2".
                callback.onFailure(caught);
                Log.error("ERREUR", caught);
                sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error2", CONSTANTES
                                .erreurCommunicationEnregistrer(), caught),
                        null);
            }

            @Override
            public void onSuccess(AutresData result) {
                callback.onSuccess(result);
                // After the caller has received the record, AUTRE_DATA_RAFFRAICHIR broadcasts the
                // same object to any listener that shows it.
                sendNotification(AUTRE_DATA_RAFFRAICHIR, result, null);
            }
        });

    }

    /**
     * Gets autres data par etablissement.
     *
     * @param autreId
     *            le autre id
     * @param etablissementId
     *            le etablissement id
     * @param callback
     *            le callback
     */
    public void getAutresDataParEtablissement(Long autreId,
                                              String etablissementId,
                                              final AsyncCallback<List<AutresData>> callback) {
        // Overload keyed by autreId. It sends an empty name and puts autreId in the argument slot
        // that the paging overload fills with the folder id from EtablissementView.
        // etablissementId is used as given. Results get the same "text" label as in the paging
        // variant.
        autreServiceAsync.getAutreDataListParNomParEtablissement("", autreId,
                etablissementId, new AsyncCallback<List<AutresData>>() {
            @Override
            public void onFailure(Throwable caught) {

                Log.error("ERREUR_Autre", caught);
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause(
                        "Error", CONSTANTES.erreurServicesCategorie(),
                        caught), null);

                callback.onFailure(caught);
            }

            @Override
            public void onSuccess(List<AutresData> result) {
                for (AutresData autresData : result) {
                    autresData.set("text", autresData.getNomStr() + " " +
                            autresData.getPrenomStr() + " " +
                            autresData.getAliasStr());
                }
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Get autres data par nom.
     *
     * @param nomStr
     *            le nom str
     * @param callback
     *            le callback
     */
    public void getAutresDataParNom(String nomStr,
                                    final AsyncCallback<List<AutresData>> callback) {

        // Searches by name within the establishment held by EtablissementView. nomStr is passed
        // unchanged: it is not upper-cased, unlike in the paging variant.
        autreServiceAsync.getAutreDataListParNom(nomStr, EtablissementView
                .getEtablisementDto().getId(),
                new AsyncCallback<List<AutresData>>() {

                    @Override
                    public void onFailure(Throwable caught) {
                        Log.error("ERREUR", caught);
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES
                                        .erreurServicesCategorie(), caught),
                                null);
                        callback.onFailure(caught);
                    }

                    @Override
                    public void onSuccess(List<AutresData> result) {
                        /*
                         * Pour la combobox d'autocompletion il faut un champ
                         * text non null
                         */
                        for (AutresData autresData : result) {
                            // This label ends with the login instead of the alias. For example nom
                            // "A", prénom "B" and login "ab1" give "A B ab1".
                            autresData.set("text", autresData.getNomStr() +
                                    " " + autresData.getPrenomStr() + " " +
                                    autresData.getLoginStr());
                        }
                        callback.onSuccess(result);
                    }
                });
    }

    /**
     * getAutreListParDossierAutre
     *
     * @param dossierIdDeplace
     *            idDossier
     * @param callback
     *            le callback
     */
    public void getAutreListParDossierAutre(String dossierIdDeplace,
                                            final AsyncCallback<List<AutresData>> callback) {
        // A null dossierIdDeplace is sent as null. Any other value is parsed with new Long, so a
        // non-numeric string such as "12a" throws NumberFormatException before the call is made.
        dossierAutreServiceAsync
                .getAutreDataListParDossierAutre(
                        dossierIdDeplace == null ? null : new Long(
                                dossierIdDeplace),
                        new AsyncCallback<List<AutresData>>() {

                            @Override
                            public void onFailure(Throwable caught) {
                                // On failure only the error notification with tag "Error1" is
                                // sent. The caller's callback gets neither onSuccess nor onFailure
                                // in this case.
                                sendNotification("TechErr_LAUNCH_ACTIVITY",
                                        new ErrorCause("Error1", CONSTANTES
                                                .erreurCommunicationEnregistrer(),
                                                caught), null);

                            }

                            @Override
                            public void onSuccess(List<AutresData> result) {
                                // The list is forwarded as received, with no "text" label added.
                                callback.onSuccess(result);
                            }
                        });

    }

    /**
     * Sauvegarde ou mise à jour d'un autre via le service des autres.
     *
     * @param autreData
     *            le autreData
     * @param etablissementListAjouter
     *            le etablissementListAjouter
     * @param etablissementListSupprimer
     *            le etablissementListSupprimer
     * @param vue
     *            le vue
     * @param dossierIdDeplace
     *            le dossierIdDeplace
     * @param dossierId
     *            le dossierId
     * @param copieDossierActuel
     *            le copieDossierActuel
     * @param asyncCallback
     *            le asyncCallback
     */
    public void sauvegarderAutresData(final AutresData autreData,
                                      final List<String> etablissementListAjouter,
                                      final List<String> etablissementListSupprimer,
                                      final Vue2View vue, final Long dossierIdDeplace,
                                      final Long dossierId,
                                      final boolean copieDossierActuel,
                                      final AsyncCallback<Object> asyncCallback) {
        // A non-null id of length greater than zero marks an existing record, which goes through
        // majAutreData. A null or zero-length id takes the creation branch through
        // ajouterAutreData.
        if (autreData.getId() != null && autreData.getId().length() > 0) {

            // Both branches send the same arguments: the record, the establishment id from
            // EtablissementView, the target and source folder ids, the copy flag, and the lists of
            // establishment ids to link and unlink.
            autreServiceAsync.majAutreData(autreData, EtablissementView
                    .getEtablisementDto().getId(), dossierIdDeplace, dossierId,
                    copieDossierActuel, etablissementListAjouter,
                    etablissementListSupprimer, new AsyncCallback<Object>() {

                        @Override
                        public void onFailure(Throwable caught) {

                            // A failure whose message contains the lowercase substring "alias" is
                            // handled as a login conflict rather than as an error: the annuaire
                            // service is asked for available logins, and the view shows them. The
                            // match is case-sensitive, so a message holding only "Alias" takes the
                            // generic failure branch.
                            if (caught != null && caught.getMessage() != null &&
                                    caught.getMessage().indexOf("alias") >= 0) {
                                // For an existing record the available logins are looked up by
                                // record id, alias and establishment.
                                annuaireServiceAsync.getLoginDisponible(
                                        autreData.getId(),
                                        autreData.getAliasStr(), EtablissementView
                                                .getEtablisementDto().getId(),
                                        new AsyncCallback<List<String>>() {
                                            @Override
                                            public void onFailure(
                                                    Throwable caught) {
                                                // If the login lookup fails, only the log and a
                                                // notification built from the annuaire error text
                                                // are produced. The caller has already been answered
                                                // on the line after this callback.
                                                Log.error(CONSTANTES
                                                        .erreurAnnuaire());
                                                sendNotification(
                                                        "TechErr_LAUNCH_ACTIVITY",
                                                        new ErrorCause("Error",
                                                                CONSTANTES.erreurAnnuaire(),
                                                                caught), null);
                                            }

                                            @Override
                                            public void onSuccess(
                                                    List<String> result) {

                                                // The cast requires vue to be an AutresInfoView. Any
                                                // other Vue2View throws ClassCastException inside
                                                // this callback once the suggestions arrive.
                                                AutresInfoView autresInfoView = (AutresInfoView)vue;
                                                autresInfoView
                                                        .getIdentite()
                                                        .infoLoginDispo(result);
                                            }
                                        });
                                // In the update branch the caller gets onSuccess(null) at once.
                                // This happens before the login suggestions come back, and also
                                // when that lookup later fails.
                                asyncCallback.onSuccess(null);
                            }
                            else {
                                // Every other failure, including a null Throwable or one without a
                                // message, goes to the caller first and is then logged and
                                // notified with tag "Error1".
                                asyncCallback.onFailure(caught);
                                Log.error(CONSTANTES
                                        .erreurCommunicationEnregistrer());
                                sendNotification("TechErr_LAUNCH_ACTIVITY",
                                        new ErrorCause("Error1", CONSTANTES
                                                .erreurCommunicationEnregistrer(),
                                                caught), null);
                            }
                        }

                        @Override
                        public void onSuccess(Object result) {
                            // After a successful update, the record is reloaded by id for the
                            // current establishment. The caller and listeners therefore receive
                            // the server's state rather than the edited object.
                            autreServiceAsync.getAutreDataParIdParEtablissement(
                                    autreData.getId(), EtablissementView
                                            .getEtablisementDto().getId(),
                                    new AsyncCallback<AutresData>() {

                                        @Override
                                        public void onFailure(Throwable caught) {
                                            asyncCallback.onFailure(caught);

                                            Log.error("ERREUR", caught);
                                            sendNotification(
                                                    "TechErr_LAUNCH_ACTIVITY",
                                                    new ErrorCause("Error2",
                                                            CONSTANTES
                                                                    .erreurCommunicationEnregistrer(),
                                                            caught),
                                                    null);

                                        }

                                        @Override
                                        public void onSuccess(
                                                AutresData result) {
                                            // Success order is: mark the view OK, answer the
                                            // caller, broadcast the refreshed record, then ask the
                                            // tree to recount autres and folder autres for the
                                            // current establishment.
                                            vue.setStatusOk();

                                            asyncCallback.onSuccess(result);

                                            sendNotification(
                                                    AUTRE_DATA_RAFFRAICHIR,
                                                    result, null);

                                            sendNotification(
                                                    EtablissementProxy.COMPTEUR_AUTRE,
                                                    EtablissementView
                                                            .getEtablisementDto()
                                                            .getId(), null);
                                            sendNotification(
                                                    EtablissementProxy.COMPTEUR_DOSSIER_AUTRE,
                                                    EtablissementView
                                                            .getEtablisementDto()
                                                            .getId(), null);
                                        }
                                    });
                        }
                    });
        }
        else {
            // Creation returns the new record's id as a String. A null id is the duplicate case
            // handled further down.
            autreServiceAsync.ajouterAutreData(autreData, EtablissementView
                    .getEtablisementDto().getId(), dossierIdDeplace, dossierId,
                    copieDossierActuel, etablissementListAjouter,
                    etablissementListSupprimer, new AsyncCallback<String>() {

                        @Override
                        public void onFailure(Throwable caught) {

                            if (caught != null && caught.getMessage() != null &&
                                    caught.getMessage().indexOf("alias") >= 0) {
                                // With no id yet, the available logins are looked up from alias,
                                // nom, prénom and establishment.
                                annuaireServiceAsync.getLoginDisponible(
                                        autreData.getAliasStr(),
                                        autreData.getNomStr(),
                                        autreData.getPrenomStr(),
                                        EtablissementView
                                                .getEtablisementDto().getId(),
                                        new AsyncCallback<List<String>>() {
                                            @Override
                                            public void onFailure(
                                                    Throwable caught) {
                                                Log.error(CONSTANTES
                                                        .erreurAnnuaire());
                                                sendNotification(
                                                        "TechErr_LAUNCH_ACTIVITY",
                                                        new ErrorCause("Error2",
                                                                CONSTANTES.erreurAnnuaire(),
                                                                caught), null);
                                            }

                                            @Override
                                            public void onSuccess(
                                                    List<String> result) {

                                                // As in the update branch, vue must be an
                                                // AutresInfoView or the cast fails.
                                                AutresInfoView autresInfoView = (AutresInfoView)vue;
                                                autresInfoView
                                                        .getIdentite()
                                                        .infoLoginDispo(result);
                                                // Here the caller's onSuccess(null) runs only after
                                                // the suggestions arrive. If the login lookup fails,
                                                // the caller receives no answer at all.
                                                asyncCallback.onSuccess(null);
                                            }

                                        });
                            }
                            else {
                                // Generic failure: the caller hears first, then the log entry and
                                // the "Error1" notification.
                                asyncCallback.onFailure(caught);
                                Log.error(CONSTANTES
                                        .erreurCommunicationEnregistrer());
                                sendNotification("TechErr_LAUNCH_ACTIVITY",
                                        new ErrorCause("Error1", CONSTANTES
                                                .erreurCommunicationEnregistrer(),
                                                caught), null);
                            }
                        }

                        @Override
                        public void onSuccess(String result) {
                            // Un identifiant nul signifie que l'autre existe déjà
                            if (result != null) {
                                // The counter notifications go out before the reload. They are
                                // therefore sent even if the following reload fails.
                                sendNotification(
                                        EtablissementProxy.COMPTEUR_AUTRE,
                                        EtablissementView.getEtablisementDto()
                                                .getId(), null);
                                sendNotification(
                                        EtablissementProxy.COMPTEUR_DOSSIER_AUTRE,
                                        EtablissementView.getEtablisementDto()
                                                .getId(), null);

                                // Reloads the freshly created record by the returned id, so the
                                // caller receives the stored version.
                                autreServiceAsync.getAutreDataParIdParEtablissement(
                                        result, EtablissementView
                                                .getEtablisementDto().getId(),
                                        new AsyncCallback<AutresData>() {

                                            @Override
                                            public void onFailure(Throwable caught) {
                                                asyncCallback.onFailure(caught);
                                                Log.error("ERREUR", caught);
                                                sendNotification(
                                                        "TechErr_LAUNCH_ACTIVITY",
                                                        new ErrorCause("Error2",
                                                                CONSTANTES
                                                                        .erreurCommunicationEnregistrer(),
                                                                caught),
                                                        null);
                                            }

                                            @Override
                                            public void onSuccess(
                                                    AutresData result) {
                                                // Same order as the update branch, except that the
                                                // counters were already sent before the reload.
                                                vue.setStatusOk();

                                                asyncCallback.onSuccess(result);

                                                sendNotification(
                                                        AUTRE_DATA_RAFFRAICHIR,
                                                        result,
                                                        null);

                                            }
                                        });
                            }
                            else {
                                // A null id means the record already exists. A modal alert with
                                // the catalogue's title and "already existing" text is shown.
                                MessageBox
                                        .alert(CONSTANTES
                                                .messageBoxTitreEnregistrement(),
                                                CONSTANTES
                                                        .inviteDejaExistant(),
                                                null);

                                // The caller's onFailure receives null rather than a Throwable, so
                                // callers must not dereference the argument without checking it.
                                asyncCallback.onFailure(null);
                            }
                        }
                    });
        }

    }

    /**
     * Links the record to each establishment in the add list and unlinks it from each in the
     * remove list. It then updates the local-admin flag and reloads the record. The link and
     * unlink requests are not awaited, so no order is guaranteed between them and the admin update
     * or reload.
     */
    private void modificationRelationCreation(String identifiantAutre,
                                              String etablissementStr, Boolean isAdmin,
                                              List<String> etablissementListAjouter,
                                              List<String> etablissementListSupprimer,
                                              final Vue2View vue, final AsyncCallback<Object> asyncCallback) {
        // Each id gets its own request. A null list throws NullPointerException in the for-each
        // before anything is sent.
        for (String educId : etablissementListAjouter) {
            ajouterRelationEtablissementAutre(educId, identifiantAutre);
        }
        for (String educId : etablissementListSupprimer) {
            // Unlinking passes a null view and a null callback. Only the error notification
            // reports a failure, and the view-related counter updates are skipped.
            supprimerRelationEtablissementAutre(educId, identifiantAutre, null,
                    null);
        }
        // With a null id the link and unlink requests are still sent, but the admin update and
        // reload are skipped.
        if (identifiantAutre != null) {
            autreServiceAsync.majAdminLocal(identifiantAutre,
                    etablissementStr, isAdmin, new AsyncCallback<String>() {

                        @Override
                        public void onSuccess(String result) {
                            // The reload starts only after majAdminLocal succeeds, so the returned
                            // record reflects the new admin flag.
                            autreServiceAsync.getAutreDataParIdParEtablissement(
                                    identifiantAutre, EtablissementView
                                            .getEtablisementDto().getId(),
                                    new AsyncCallback<AutresData>() {

                                        @Override
                                        public void onFailure(Throwable caught) {
                                            asyncCallback.onFailure(caught);
                                            Log.error("ERREUR", caught);
                                            sendNotification(
                                                    "TechErr_LAUNCH_ACTIVITY",
                                                    new ErrorCause("Error2",
                                                            CONSTANTES
                                                                    .erreurCommunicationEnregistrer(),
                                                            caught),
                                                    null);
                                        }

                                        @Override
                                        public void onSuccess(
                                                AutresData result) {
                                            vue.setStatusOk();

                                            asyncCallback.onSuccess(result);

                                            sendNotification(
                                                    AUTRE_DATA_RAFFRAICHIR,
                                                    result, null);

                                        }
                                    });
                        }

                        @Override
                        public void onFailure(Throwable caught) {
                            // A failed admin update is reported with tag "Error2b", which tells it
                            // apart from a failed reload tagged "Error2".
                            asyncCallback.onFailure(caught);
                            Log.error("ERREUR", caught);
                            sendNotification(
                                    "TechErr_LAUNCH_ACTIVITY",
                                    new ErrorCause("Error2b",
                                            CONSTANTES
                                                    .erreurCommunicationEnregistrer(),
                                            caught), null);
                        }
                    });
        }
    }

    /**
     * Same link and unlink fan-out as modificationRelationCreation, but without the admin update.
     * The reload runs right after the requests are sent.
     */
    private void modificationRelation(String identifiantAutre,
                                      List<String> etablissementListAjouter,
                                      List<String> etablissementListSupprimer,
                                      final Vue2View vue, final AsyncCallback<Object> asyncCallback) {
        for (String educId : etablissementListAjouter) {
            ajouterRelationEtablissementAutre(educId, identifiantAutre);
        }
        for (String educId : etablissementListSupprimer) {
            supprimerRelationEtablissementAutre(educId, identifiantAutre, null,
                    null);
        }
        if (identifiantAutre != null) {
            autreServiceAsync.getAutreDataParIdParEtablissement(identifiantAutre,
                    EtablissementView.getEtablisementDto().getId(),
                    new AsyncCallback<AutresData>() {

                        @Override
                        public void onFailure(Throwable caught) {
                            asyncCallback.onFailure(caught);
                            Log.error("ERREUR", caught);
                            sendNotification("TechErr_LAUNCH_ACTIVITY",
                                    new ErrorCause("Error2", CONSTANTES
                                            .erreurCommunicationEnregistrer(),
                                            caught), null);
                        }

                        @Override
                        public void onSuccess(AutresData result) {
                            vue.setStatusOk();

                            asyncCallback.onSuccess(result);

                            // Besides the refresh broadcast, only the folder-autres counter is
                            // requested here. The autres counter is not.
                            sendNotification(AUTRE_DATA_RAFFRAICHIR, result,
                                    null);
                            sendNotification(EtablissementProxy.COMPTEUR_DOSSIER_AUTRE,
                                    EtablissementView.getEtablisementDto().getId(),
                                    null);
                        }
                    });
        }
    }

    /**
     * Met à jour les compteurs de l'arbre : nombre d'autres et de personnes
     * supprimées de l'établissement courant.
     */
    public void ajouterAutre() {

        // Starts two independent requests whose answers may come back in either order. The first
        // counts the establishment's autres, the second counts its deleted persons.
        autreServiceAsync.getAutreDataListParEtablissement(EtablissementView
                .getEtablisementDto().getId(),
                new AsyncCallback<List<AutresData>>() {

                    @Override
                    public void onFailure(Throwable caught) {
                        Log.error("ERREUR_Autre", caught);

                        sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(), caught), null);
                    }

                    @Override
                    public void onSuccess(List<AutresData> result) {
                        // Only the size of the list is passed on. For example a list of 12 records
                        // sends 12 with "MODIFICATION_COMPTE_ARBRE_AJOUT_AUTRE".
                        sendNotification("MODIFICATION_COMPTE_ARBRE_AJOUT_AUTRE", result.size(), null);

                    }
                });

        annuaireServiceAsync.getNombrePersonneSupprimeeParEtablissement(EtablissementView
                .getEtablisementDto().getId(), new AsyncCallback<Integer>() {

            @Override
            public void onFailure(Throwable caught) {
                Log.error("ERREUR_Autre", caught);

                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(), caught), null);
            }

            @Override
            public void onSuccess(Integer result) {
                // The server-side count is forwarded unchanged as the notification body.
                sendNotification("MODIFICATION_COMPTE_ARBRE_AJOUT_PERS_SUPP", result, null);

            }
        });

    }

    /**
     * ajouterRelationEtablissementAutre
     *
     * @param etablissementId le id de l'établissement
     * @param identifiantAutre l'id d'un autre
     */
    public void ajouterRelationEtablissementAutre(String etablissementId,
                                                  String identifiantAutre) {
        // No caller callback exists for this call: completion is visible only through the counter
        // notifications, and failure only through the "Error3" notification.
        autreServiceAsync.ajouterRelationEtablissementAutre(etablissementId,
                identifiantAutre, new AsyncCallback<Object>() {
                    @Override
                    public void onFailure(Throwable caught) {
                        Log.error("Erreur", caught);
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error3", CONSTANTES
                                        .erreurCommunicationEnregistrer(),
                                        caught), null);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // On success the two counters are refreshed for the establishment held by
                        // EtablissementView. When the check below holds, the same two
                        // notifications are sent a second time with etablissementId.
                        sendNotification(EtablissementProxy.COMPTEUR_AUTRE, EtablissementView
                                .getEtablisementDto().getId(), null);
                        sendNotification(EtablissementProxy.COMPTEUR_DOSSIER_AUTRE,
                                EtablissementView.getEtablisementDto()
                                        .getId(), null);
                        if (etablissementId == EtablissementView
                                .getEtablisementDto().getId()) {
                            sendNotification(
                                    EtablissementProxy.COMPTEUR_AUTRE,
                                    etablissementId, null);
                            sendNotification(
                                    EtablissementProxy.COMPTEUR_DOSSIER_AUTRE,
                                    etablissementId, null);
                        }

                    }
                });

    }

    /**
     * supprimerRelationEtablissementAutre
     *
     * @param etablissementId l'id de l'établissement
     * @param identifiantAutre l'id d'un autre
     * @param vue la vue
     * @param asyncCallback le asyncCallback
     */
    public void supprimerRelationEtablissementAutre(String etablissementId,
                                                    String identifiantAutre, final Vue2View vue,
                                                    final AsyncCallback<Object> asyncCallback) {
        // Both vue and asyncCallback are optional. Null values skip the view updates and the
        // caller reply, which lets the relation helpers call this method without a screen.
        autreServiceAsync.supprimerRelationEtablissementAutre(etablissementId,
                identifiantAutre, new AsyncCallback<Object>() {
                    @Override
                    public void onFailure(Throwable caught) {
                        Log.error("Erreur1", caught);
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error4", CONSTANTES
                                        .erreurCommunicationEnregistrer(),
                                        caught), null);
                        // On failure the view is shown again so the user can retry, and then the
                        // caller is told.
                        if (vue != null) {
                            vue.show();
                        }
                        if (asyncCallback != null) {
                            asyncCallback.onFailure(caught);
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // All view-related work happens only when vue is non-null. That work is:
                        // the OK status, the counter notifications when the establishment matches,
                        // clearing the autre selection, and showing the view. A null vue leaves
                        // only the caller reply.
                        if (vue != null) {
                            vue.setStatusOk();

                            if (etablissementId == EtablissementView
                                    .getEtablisementDto().getId()) {
                                sendNotification(
                                        EtablissementProxy.COMPTEUR_SUPPRIMER,
                                        etablissementId, null);
                                sendNotification(
                                        EtablissementProxy.COMPTEUR_AUTRE,
                                        EtablissementView
                                                .getEtablisementDto().getId(),
                                        null);
                                sendNotification(
                                        EtablissementProxy.COMPTEUR_SUPPRIMER,
                                        EtablissementView.getEtablisementDto()
                                                .getId(), null);
                                sendNotification(
                                        EtablissementProxy.COMPTEUR_DOSSIER_AUTRE,
                                        EtablissementView.getEtablisementDto()
                                                .getId(), null);

                            }
                            // The autre selection is cleared before the view is shown again, so
                            // the view does not keep a selection pointing at the unlinked record.
                            SelectionChangedCommand.miseANullAutre();
                            vue.show();
                        }
                        if (asyncCallback != null) {
                            asyncCallback.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * supprimerRelationEtablissementAutre
     *
     * @param etablissementId l'id de l'établissement
     * @param identifiantAutreList les ids des autres
     * @param vue la vue
     * @param asyncCallback le asyncCallback
     */
    public void supprimerRelationEtablissementAutre(String etablissementId,
                                                    List<String> identifiantAutreList,
                                                    final SupprimerAutresInfoView vue,
                                                    final AsyncCallback<Object> asyncCallback) {
        // List variant: every id goes to the server in one request, and success or failure covers
        // the whole batch.
        autreServiceAsync.supprimerRelationEtablissementAutre(etablissementId,
                identifiantAutreList, new AsyncCallback<Object>() {
                    @Override
                    public void onFailure(Throwable caught) {
                        Log.error("Erreur1", caught);
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error5", CONSTANTES
                                        .erreurCommunicationEnregistrer(),
                                        caught), null);
                        if (vue != null) {
                            vue.show();
                        }
                        if (asyncCallback != null) {
                            asyncCallback.onFailure(caught);
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {

                        if (vue != null) {
                            vue.setStatusOk();

                            // Unlike the single-id variant, there is no establishment check here.
                            // When vue is non-null, the three counters are always requested for
                            // the establishment held by EtablissementView.
                            sendNotification(
                                    EtablissementProxy.COMPTEUR_AUTRE,
                                    EtablissementView
                                            .getEtablisementDto().getId(),
                                    null);

                            sendNotification(
                                    EtablissementProxy.COMPTEUR_SUPPRIMER,
                                    EtablissementView.getEtablisementDto()
                                            .getId(), null);
                            sendNotification(
                                    EtablissementProxy.COMPTEUR_DOSSIER_AUTRE,
                                    EtablissementView.getEtablisementDto()
                                            .getId(), null);
                            SelectionChangedCommand.miseANullAutre();
                            vue.show();
                        }
                        if (asyncCallback != null) {
                            asyncCallback.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * Get dossier autre data par etablissement.
     *
     * @param config
     *            le config
     * @param callback
     *            le callback
     */
    public void getDossierAutreDataParEtablissement(BasePagingLoadConfig config,
                                                    final AsyncCallback<List<DossierAutreData>> callback) {

        // The establishment id is read as a String from config key "etablissement" and parsed with
        // new Long. A missing or non-numeric value throws NumberFormatException before the request
        // is sent.
        Long etablissement = new Long((String)config.get("etablissement"));

        dossierAutreServiceAsync.getDossierAutreDataListParEtablissement(
                etablissement, new AsyncCallback<List<DossierAutreData>>() {

                    @Override
                    public void onFailure(Throwable caught) {

                        Log.error("ERREUR_Dossier_Autre", caught);
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES
                                        .erreurServicesCategorie(),
                                        caught), null);

                        callback.onFailure(caught);
                    }

                    @Override
                    public void onSuccess(List<DossierAutreData> result) {

                        // Copies the folder name and establishment id into the model's property
                        // map under "nomDossier" and "etablissement", so components that read
                        // properties by key find them as well as through the getters.
                        for (DossierAutreData dossierAutreData : result) {
                            dossierAutreData
                                    .set("nomDossier", dossierAutreData.getNomDossier());
                            dossierAutreData.set("etablissement",
                                    dossierAutreData.getEtablissementId());
                        }
                        callback.onSuccess(result);
                    }
                });

    }

    /**
     * Load dossier combox.
     *
     * @param etablissementId
     *            le etablissementId
     */
    public void loadDossierCombox(String etablissementId) {
        // No callback is taken here. The enriched list is broadcast with DOSSIER_LIST_LOAD, and a
        // failure produces only the error notification. etablissementId must be numeric for new
        // Long to parse it.
        dossierAutreServiceAsync.getDossierAutreDataListParEtablissement(
                new Long(etablissementId),
                new AsyncCallback<List<DossierAutreData>>() {

                    @Override
                    public void onFailure(Throwable caught) {

                        Log.error("ERREUR_Dossier_Autre", caught);
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES
                                        .erreurServicesCategorie(),
                                        caught), null);
                    }

                    @Override
                    public void onSuccess(List<DossierAutreData> result) {

                        for (DossierAutreData dossierAutreData : result) {
                            dossierAutreData
                                    .set("nomDossier", dossierAutreData.getNomDossier());
                            dossierAutreData.set("etablissement",
                                    dossierAutreData.getEtablissementId());
                        }
                        sendNotification(AutreProxy.DOSSIER_LIST_LOAD, result, null);
                    }
                });

    }

    /**
     * Get dossier autre data par etablissement.
     *
     * @param etablissementId
     *            le etablissementId
     * @param asyncCallback
     *            le asyncCallback
     */
    public void getDossierAutreDataParEtablissementId(Long etablissementId,
                                                      final AsyncCallback<List<DossierAutreData>> asyncCallback) {
        // Same load and enrichment as the paging variant, but the id is already a Long, so no
        // parsing can fail here.
        dossierAutreServiceAsync.getDossierAutreDataListParEtablissement(
                etablissementId, new AsyncCallback<List<DossierAutreData>>() {

                    @Override
                    public void onFailure(Throwable caught) {

                        Log.error("ERREUR_Dossier_Autre", caught);
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES
                                        .erreurServicesCategorie(),
                                        caught), null);
                        asyncCallback.onFailure(caught);
                    }

                    @Override
                    public void onSuccess(List<DossierAutreData> result) {

                        for (DossierAutreData dossierAutreData : result) {
                            dossierAutreData
                                    .set("nomDossier", dossierAutreData.getNomDossier());
                            dossierAutreData.set("etablissement",
                                    dossierAutreData.getEtablissementId());
                        }
                        asyncCallback.onSuccess(result);
                    }
                });

    }

    /**
     * Supprime dossier autre via le service dossierAutreServiceAsync.
     *
     * @param idList
     *            les ids des dossiers
     * @param vue
     *            le vue
     * @param asyncCallback
     *            le asyncCallback
     */
    public void supprimerDossierAutre(List<Long> idList,
                                      final SupprimerDossierAutreInfoView vue,
                                      final AsyncCallback<Object> asyncCallback) {

        // Deletes every listed folder in one request. vue and asyncCallback may each be null.
        dossierAutreServiceAsync.supprimerDossierAutre(idList,
                new AsyncCallback<Object>() {
                    @Override
                    public void onFailure(Throwable caught) {
                        Log.error("Erreur1", caught);
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error5", CONSTANTES
                                        .erreurCommunicationEnregistrer(),
                                        caught), null);
                        // On failure the view is shown again, then the caller is told.
                        if (vue != null) {
                            vue.show();
                        }
                        if (asyncCallback != null) {
                            asyncCallback.onFailure(caught);
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        if (vue != null) {
                            vue.setStatusOk();
                            // The autre selection is cleared before the view is shown again.
                            SelectionChangedCommand.miseANullAutre();
                            vue.show();
                        }
                        if (asyncCallback != null) {
                            asyncCallback.onSuccess(result);
                        }
                        // MISE_A_JOUR_DOSSIER_AUTRE is sent after the caller reply and on every
                        // success, whether or not a view was given.
                        sendNotification(
                                EtablissementProxy.MISE_A_JOUR_DOSSIER_AUTRE,
                                EtablissementView.getEtablisementDto().getId(),
                                null);
                    }

                });
    }

    /**
     * Creer un dossier autre via le service dossierAutreServiceAsync.
     *
     * @param dossierAutreData
     *            le dossierAutreData
     * @param asyncCallback
     *            le asyncCallback
     */
    public void creerDossierAutre(DossierAutreData dossierAutreData,
                                  final AsyncCallback<Object> asyncCallback) {

        // Creates the folder described by the caller's object. Unlike ajouterDossierAutreDataView,
        // the caller supplies the name and establishment.
        dossierAutreServiceAsync.creerDossierAutreData(dossierAutreData,
                new AsyncCallback<Object>() {
                    @Override
                    public void onFailure(Throwable caught) {
                        // Failure answers the caller before notifying. Success does the reverse:
                        // DOSSIER_AUTRE_AJOUTER goes out before the caller's onSuccess.
                        asyncCallback.onFailure(caught);
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES
                                        .erreurServicesCategorie(),
                                        caught), null);

                    }

                    @Override
                    public void onSuccess(Object result) {
                        sendNotification(DOSSIER_AUTRE_AJOUTER, result, null);
                        asyncCallback.onSuccess(result);
                    }
                });
    }

    /**
     * ajouterDossierAutreDataView
     *
     * @param nomDossier
     *            le nomDossier
     */
    public void ajouterDossierAutreDataView(String nomDossier) {
        // Builds a new folder from the given name and the establishment held by EtablissementView.
        // Its String id is parsed with new Long, so a non-numeric id throws NumberFormatException
        // before any request.
        DossierAutreData dossierAutreData = new DossierAutreData();
        dossierAutreData.setNomDossier(nomDossier);
        dossierAutreData.setEtablissementId(new Long(
                EtablissementView.getEtablisementDto().getId()));
        dossierAutreServiceAsync.creerDossierAutreData(dossierAutreData,
                new AsyncCallback<Object>() {
                    @Override
                    public void onFailure(Throwable caught) {

                        // Failures here use the catalogue's general error text rather than the
                        // services-category text used elsewhere.
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES.erreur(),
                                        caught), null);
                    }

                    @Override
                    public void onSuccess(Object result) {

                        // Success is reported only through MISE_A_JOUR_DOSSIER_AUTRE for the
                        // current establishment. There is no caller callback.
                        sendNotification(
                                EtablissementProxy.MISE_A_JOUR_DOSSIER_AUTRE,
                                EtablissementView.getEtablisementDto().getId(),
                                null);
                    }

                });

    }

    /**
     * getEtablissementListParIdAutre
     *
     * @param identifiantAutre
     *            le id de l'autre
     * @param callback
     *            le asyncCallback
     */
    public void getEtablissementListParIdAutre(String identifiantAutre,
                                               final AsyncCallback<List<EtabData>> callback) {
        // Pass-through: the caller receives the list unchanged, and on failure it is told before
        // the error notification.
        autreServiceAsync.getEtablissementListParIdAutre(identifiantAutre,
                new AsyncCallback<List<EtabData>>() {
                    @Override
                    public void onFailure(Throwable caught) {
                        callback.onFailure(caught);
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES
                                        .erreurServicesCategorie(),
                                        caught), null);
                    }

                    @Override
                    public void onSuccess(List<EtabData> result) {
                        callback.onSuccess(result);
                    }
                });
    }

    /**
     * ajouterAutresDataView
     *
     * @param autreData l'autre data
     */
    public void ajouterAutresDataView(final AutresData autreData) {
        // A record that already has a non-empty id is broadcast as is, with no server call.
        if (autreData.getId() != null && autreData.getId().length() > 0) {
            sendNotification(AUTRE_DATA_AJOUTER, autreData,
                    null);
        } else {
            // For a new record the server proposes a unique login from nom and prénom. The login
            // is stored on the record before AUTRE_DATA_AJOUTER is sent.
            autreServiceAsync.loginUnique(autreData.getNomStr(),
                    autreData.getPrenomStr(), new AsyncCallback<String>() {
                        @Override
                        public void onFailure(Throwable caught) {
                            // If the login request fails, the record is still broadcast, without a
                            // login set here. No error notification or log is produced.
                            sendNotification(AUTRE_DATA_AJOUTER,
                                    autreData, null);
                        }

                        @Override
                        public void onSuccess(String result) {
                            autreData.setLoginStr(result);
                            sendNotification(AUTRE_DATA_AJOUTER,
                                    autreData, null);
                        }
                    });
        }
    }

    /**
     * Get autre etablissement profil aaf false.
     *
     * @param recherche
     *            le recherche
     * @param callBack
     *            le callBack
     */
    public void getAutreEtablissementProfilAafFalse(
            BaseListLoadConfig recherche,
            final AsyncCallback<List<AutresData>> callBack) {
        String profilId = (String)recherche.get("profil");
        String idEtabl = (String)recherche.get("etablissement");
        String nomEtabl = (String)recherche.get("nom");
        // The request carries only the establishment id read from config key "etablissement". The
        // resulting list is forwarded without a "text" label.
        autreServiceAsync.getAutreDataListParEtablissementAafFalse(idEtabl,
                new AsyncCallback<List<AutresData>>() {

                    @Override
                    public void onFailure(Throwable caught) {
                        // Failures are reported with the annuaire error text and then passed to
                        // the caller.
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error&0", CONSTANTES
                                        .erreurAnnuaire(), caught), null);
                        callBack.onFailure(caught);
                    }

                    @Override
                    public void onSuccess(List<AutresData> result) {
                        callBack.onSuccess(result);
                    }

                });
    }

    /**
     * rechercherGroupe.
     */
    public void rechercherGroupe() {

        // Requests the group data for the establishment held by EtablissementView. No callback is
        // taken, the result is not passed anywhere, and a failure is only logged.
        autreServiceAsync.getGroupeScolarite(EtablissementView
                .getEtablisementDto().getId(), new AsyncCallback<Object>() {

            @Override
            public void onFailure(Throwable caught) {
                Log.error("Erreur", caught);
            }

            @Override
            public void onSuccess(Object result) {
            }
        });
    }

    /**
     * get nombre autre par etablissement
     * @param etablissementIdStr etablissement id
     * @param asyncCallback callback
     */
    public void getNombreAutresParEtablissement(String etablissementIdStr,
                                                final AsyncCallback<Integer> asyncCallback) {

        // On failure only a log entry is written. asyncCallback receives nothing, and no error
        // notification is sent, so callers cannot wait for a failure reply.
        autreServiceAsync.getNombreAutresParEtablissement(etablissementIdStr,
                new AsyncCallback<Integer>() {

                    @Override
                    public void onFailure(Throwable caught) {
                        Log.error("getNombreAutresParEtablissement", caught,
                                "getNombreAutresParEtablissement");
                    }

                    @Override
                    public void onSuccess(Integer result) {
                        asyncCallback.onSuccess(result);
                    }
                });
    }

    /**
     * Get dossier autre data list avec nombre.
     *
     * @param etablissementIdStr etablissement id
     * @param asyncCallback callback
     */
    public void getDossierAutreDataListAvecNombre(String etablissementIdStr,
                                                  final AsyncCallback<List<DossierAutreData>> asyncCallback) {

        // The establishment id is sent as a String, with no local parsing. As in the counting call
        // above, a failure is only logged and the caller's callback is left unanswered.
        dossierAutreServiceAsync.getDossierAutreDataListAvecNombre(etablissementIdStr,
                new AsyncCallback<List<DossierAutreData>>() {

                    @Override
                    public void onFailure(Throwable caught) {
                        Log.error("getNombreAutresParEtablissement", caught,
                                "getNombreAutresParEtablissement");
                    }

                    @Override
                    public void onSuccess(List<DossierAutreData> result) {

                        asyncCallback.onSuccess(result);
                    }
                });
    }
}
