/*
 * Client-side access point for the directory screens: each public method issues asynchronous GWT
 * RPC requests, mostly through the annuaire service, and turns each answer into either a call on
 * the caller's AsyncCallback or a broadcast notification under one of the name constants declared
 * here. Most failures become a "TechErr_LAUNCH_ACTIVITY" notification carrying an ErrorCause, and
 * some are also forwarded to the caller. The save methods chain further requests: a failure whose
 * message mentions "alias" triggers a lookup of available logins for the identity form, and a
 * success refreshes establishment counters and, for teachers, parents and staff, refetches the
 * record and binds it to the passed view. Many calls read the current establishment from
 * EtablissementView at the moment they run, and two static profile strings filled by
 * recuperationConstantes are shared by all instances.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model;

import com.extjs.gxt.ui.client.data.BaseListLoadConfig;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.BaseIdLabelDto;
import org.valnorex.services.ria.admin.api.services.AdminServiceAsync;
import org.valnorex.services.ria.admin.api.services.AnnuaireServiceAsync;
import org.valnorex.services.ria.admin.api.services.AutreServiceAsync;
import org.valnorex.services.ria.admin.api.services.ReferentielServiceAsync;
import org.valnorex.services.ria.admin.api.services.data.AcademieData;
import org.valnorex.services.ria.admin.api.services.data.AutresData;
import org.valnorex.services.ria.admin.api.services.data.ClasseData;
import org.valnorex.services.ria.admin.api.services.data.DisciplineData;
import org.valnorex.services.ria.admin.api.services.data.EleveData;
import org.valnorex.services.ria.admin.api.services.data.EtabData;
import org.valnorex.services.ria.admin.api.services.data.FiliereData;
import org.valnorex.services.ria.admin.api.services.data.FonctionData;
import org.valnorex.services.ria.admin.api.services.data.MatiereData;
import org.valnorex.services.ria.admin.api.services.data.MefData;
import org.valnorex.services.ria.admin.api.services.data.ParentsData;
import org.valnorex.services.ria.admin.api.services.data.PersonneSupprimeeData;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.api.services.data.RelClasseMatiereEnseignantData;
import org.valnorex.services.ria.admin.api.services.data.RelDisciplineFonctionEtablissementPersEducNatData;
import org.valnorex.services.ria.admin.api.services.data.SelectionVueEtatData;
import org.valnorex.services.ria.admin.api.services.data.UtilisateurData;
import org.valnorex.services.ria.admin.api.services.dto.EleveResponsableDto;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.api.services.dto.ParentsResponsableDto;
import org.valnorex.services.ria.admin.api.services.dto.PersResponsableDto;
import org.valnorex.services.ria.admin.api.services.dto.PersonneDto;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.model.EtablissementProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.EtablissementMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.AutresInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ElevesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ParentsView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.PersEducInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ProfsInfoView;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.model.DemandeWindowInstanceProxy;
import org.valnorex.services.ria.admin.ihm.modules.login.model.LoginProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Proxy d'accès aux services de l'annuaire.
 */
public class AnnuaireProxy extends BaseProxy
{

    /**
     * Service handles fetched once per instance from the ServiceFactory singleton when the proxy
     * is built; every request below goes through one of these four, and only the annuaire handle
     * can be swapped afterwards, through setAnnuaireServiceAsync.
     */
    private AnnuaireServiceAsync annuaireServiceAsync         = ServiceFactory.getInstance().getAnnuaireService();
    private AutreServiceAsync   autreServiceAsync           = ServiceFactory.getInstance().getAutreService();
    private AdminServiceAsync   adminServiceAsync           =  ServiceFactory.getInstance().getAdminService();
    private ReferentielServiceAsync referentielServiceAsync = ServiceFactory.getInstance().getReferentielService();

    /**
     * Static message bundle shared by all instances; it supplies every error label, the list
     * labels such as tous() and toutes(), and the profile values that rattacherPersonneDataView
     * compares typeProfil against.
     */
    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes(); 

    // notifications
    public static final String            PAGING_DATA_CHANGED                      =
            AnnuaireProxy.class.getName() + "_PAGING_DATA_CHANGED";
    /**
     * Notification names are the fully qualified class name with a suffix appended directly, with
     * no separator, so this one is the class name immediately followed by
     * "MSG_BOX_RATTACHEMENT_PROFIL"; only PAGING_DATA_CHANGED adds an underscore. Listeners must
     * register with these constants rather than retyped strings.
     */
    public static final String            MSG_BOX_RATTACHEMENT_PROFIL              =
            AnnuaireProxy.class.getName() + "MSG_BOX_RATTACHEMENT_PROFIL";
    public static final String            MSG_BOX_RATTACHEMENT_PERSONNE            =
            AnnuaireProxy.class.getName() + "MSG_BOX_RATTACHEMENT_PERSONNE";
    /**
     * This name and the MEF, filiere, matiere, fonction and discipline names below carry the raw
     * lists that the no-callback loaders broadcast, for example getClasseListByEtablissement sends
     * its List of ClasseData under MSG_BOX_CLASSE_LOAD.
     */
    public static final String            MSG_BOX_CLASSE_LOAD                      =
            AnnuaireProxy.class.getName() + "MSG_BOX_CLASSE_LOAD";
    public static final String            MSG_BOX_MEF_LOAD                         =
            AnnuaireProxy.class.getName() + "MSG_BOX_MEF_LOAD";
    public static final String            MSG_BOX_FILIERE_LOAD                     =
            AnnuaireProxy.class.getName() + "MSG_BOX_FILIERE_LOAD";
    public static final String            MSG_BOX_MATIERE_LOAD                     =
            AnnuaireProxy.class.getName() + "MSG_BOX_MATIERE_LOAD";
    public static final String            MSG_BOX_DISCIPLINE_LOAD                  =
            AnnuaireProxy.class.getName() + "MSG_BOX_DISCIPLINE_LOAD";
    public static final String            MSG_BOX_FONCTION_LOAD                    =
            AnnuaireProxy.class.getName() + "MSG_BOX_FONCTION_LOAD";
    /**
     * Carry the results of the filiere-scoped MEF query and the filiere-and-MEF class query when
     * they are called without a callback.
     */
    public static final String            MSG_BOX_MEF_FILIERE_LOAD                 =
            AnnuaireProxy.class.getName() + "MSG_BOX_MEF_FILIERE_LOAD";
    public static final String            MSG_BOX_CLASSE_MEF_FILIERE_LOAD          =
            AnnuaireProxy.class.getName() + "MSG_BOX_CLASSE_MEF_FILIERE_LOAD";
    /**
     * Broadcast by the one-argument getEtablissement with the loaded EtabData as body;
     * supprimerAdminLocal reaches it through that same method after a successful removal.
     */
    public static final String            METHODE_ETABLISSEMENT                    =
            AnnuaireProxy.class.getName() + "getEtablissement";
    /**
     * The *_AJOUTER names are bare strings without the class-name prefix, so a listener matches
     * them exactly as written; the ajouter* methods near the end send several of them, passing the
     * caller's type string as the notification type.
     */
    public static final String            ELEVE_AJOUTER                            = "ELEVE_AJOUTER";
    public static final String            PERSONNEL_AJOUTER                        = "PERSONNEL_AJOUTER";
    public static final String            PARENT_AJOUTER                           = "PARENT_AJOUTER";
    public static final String            PROF_AJOUTER                             = "PROF_AJOUTER";
    public static final String            CLASSE_AJOUTER                           = "CLASSE_AJOUTER";
    public static final String            FILIERE_AJOUTER                          = "FILIERE_AJOUTER";
    public static final String            FILIERE_MEF_MATIERE_CLASSE_AJOUTER       = "FILIERE_MEF_MATIERE_CLASSE_AJOUTER";
    public static final String            MEF_AJOUTER                              = "MEF_AJOUTER";
    public static final String            DISCIPLINE_FONCTION_AJOUTER              = "DISCIPLINE_FONCTION_AJOUTER";
    public static final String            MATIERE_AJOUTER                          = "MATIERE_AJOUTER";
    public static final String            ELEVE_RESPONSABLE_AJOUTER                = "ELEVE_RESPONSABLE_AJOUTER";
    public static final String            PARENT_RESPONSABLE_AJOUTER               = "PARENT_RESPONSABLE_AJOUTER";
    /**
     * Carry the lists produced by getParentsEleve and getElevesParent, as EleveResponsableDto and
     * ParentsResponsableDto lists respectively.
     */
    public static final String            METHODE_PARENTS_ELEVE                    =
            AnnuaireProxy.class.getName() + "getParentsEleve";
    public static final String            METHODE_ELEVES_PARENT                    =
            AnnuaireProxy.class.getName() + "getElevesParent";
    /**
     * Bare attach-action names, likewise without the class-name prefix.
     */
    public static final String            RATTACHER_AUTRE                          = "RATTACHER_AUTRE";
    public static final String            RATTACHER_ELEVE                          = "RATTACHER_ELEVE";
    public static final String            RATTACHER_ENSEIGNANT                     = "RATTACHER_ENSEIGNANT";
    public static final String            RATTACHER_PERSONNEL                      = "RATTACHER_PERSONNEL";
    public static final String            RATTACHER_PARENT                         = "RATTACHER_PARENT";

    /**
     * Static, so one value is shared by every AnnuaireProxy instance; recuperationConstantes fills
     * both from the server and the static getters and setters near the end read or overwrite them.
     * Until an answer arrives, or when the request fails, each keeps this initial value.
     */
    private static  String profilPersonnel                                         = "";
    private static  String profilInvite                                            = "";

    

    /**
     * @param annuaireServiceAsync the annuaireServiceAsync to set
     */
    public void setAnnuaireServiceAsync(AnnuaireServiceAsync annuaireServiceAsync)
    {
        // Replaces the handle for every later annuaire request, including follow-up requests
        // issued from callbacks still pending, because those callbacks read this field when they
        // run rather than when the outer request was made.
        this.annuaireServiceAsync = annuaireServiceAsync;
    }

    /**
     * Charge les élèves de l'établissement.
     * 
     * @param recherche
     * @param callBack
     */
    @SuppressWarnings("unchecked")
    public void getElevesEtablissement(BasePagingLoadConfig recherche, final AsyncCallback<List<EleveData>> callBack)
    {
        // Only the "etablissement" and "nom" entries of the load config are sent, cast to String;
        // a non-String value there throws ClassCastException before any request leaves, and offset
        // or limit values in the config are not passed. The answer list reaches the caller
        // unchanged.
        annuaireServiceAsync.getElevesEtablissement((String) recherche.get("etablissement"),(String) recherche.get("nom"), new AsyncCallback<List<EleveData>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        // Technical-error notification shared by nearly every method here: the
                        // first ErrorCause argument is an error code string, the second the
                        // user-facing message from CONSTANTES, the third the caught Throwable.
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error18", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                        // Forwarding the failure as well lets the caller, typically a grid loader,
                        // end its wait instead of being left without any answer.
                        callBack.onFailure(caught);
                    }

                    public void onSuccess(List<EleveData> result)
                    {
                        callBack.onSuccess(result);
                    }
                });
    }

    /**
     * Same inputs and result handling as getElevesEtablissement, routed to the service's search
     * variant; both report failures with the same error code.
     */
    @SuppressWarnings("unchecked")
    public void getElevesEtablissementRecherche(BasePagingLoadConfig recherche, final AsyncCallback<List<EleveData>> callBack)
    {
        annuaireServiceAsync.getElevesEtablissementRecherche((String) recherche.get("etablissement"),(String) recherche.get("nom"), new AsyncCallback<List<EleveData>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error18", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                        callBack.onFailure(caught);
                    }

                    public void onSuccess(List<EleveData> result)
                    {
                        callBack.onSuccess(result);
                    }
                });
    }
    /**
     * charge les enseignants de l'établissement.
     * 
     * @param recherche
     * @param callBack
     */
    @SuppressWarnings({ "unchecked" })
    public void getEnseignantsEtablissement(BasePagingLoadConfig recherche,
            final AsyncCallback<List<PersonnesProfsData>> callBack)
    {
        // Calls the service's search variant for teachers with the establishment id and name
        // filter; failure is notified and forwarded, success passed through.
        annuaireServiceAsync.getEnseignantsEtablissementRecherche((String) recherche.get("etablissement"),(String) recherche.get("nom"), new AsyncCallback<List<PersonnesProfsData>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error2", CONSTANTES.erreurAnnuaire(),
                                caught), null);
                        callBack.onFailure(caught);
                    }

                    public void onSuccess(List<PersonnesProfsData> result)
                    {
                        callBack.onSuccess(result);
                    }
                });
    }

    /**
     * charge le personnel de l'établissement.
     * 
     * @param recherche
     * @param callBack
     */
    @SuppressWarnings("unchecked")
    public void getPersonnelsEtablissement(BasePagingLoadConfig recherche,
            final AsyncCallback<List<PersonnesProfsData>> callBack)
    {
        // Staff counterpart of getEnseignantsEtablissement, with identical flow, the staff search
        // method of the service and its own error code.
        annuaireServiceAsync.getPersEducEtablissementRecherche((String) recherche.get("etablissement"),(String) recherche.get("nom"), new AsyncCallback<List<PersonnesProfsData>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error3", CONSTANTES.erreurAnnuaire(),
                                caught), null);
                        callBack.onFailure(caught);
                    }

                    public void onSuccess(List<PersonnesProfsData> result)
                    {
                        callBack.onSuccess(result);
                    }
                });
    }

    /**
     * Charge les parents liés à l'établissement.
     * 
     * @param recherche
     * @param callBack
     */
    @SuppressWarnings("unchecked")
    public void getParentsEtablissement(BasePagingLoadConfig recherche,
            final AsyncCallback<List<ParentsData>> callBack)
    {
        // Parents linked to the establishment, filtered by the "nom" entry, with the usual
        // notify-then-forward handling of failures.
        annuaireServiceAsync.getParentsEtablissement((String) recherche.get("etablissement"),(String) recherche.get("nom"), new AsyncCallback<List<ParentsData>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error4", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                        callBack.onFailure(caught);
                    }

                    public void onSuccess(List<ParentsData> result)
                    {
                        callBack.onSuccess(result);
                    }
                });
    }

    /**
     * Charge les parents par nom.
     * 
     * @param recherche
     * @param callBack
     */
    @SuppressWarnings("unchecked")
    public void getParentsParNom(BasePagingLoadConfig recherche, final AsyncCallback<List<ParentsData>> callBack)
    {
        // Unlike the other list loaders, only the "nom" entry is sent, so this request carries no
        // establishment restriction.
        annuaireServiceAsync.getParentsParNom((String) recherche.get("nom"), new AsyncCallback<List<ParentsData>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error11", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                        callBack.onFailure(caught);
                    }

                    public void onSuccess(List<ParentsData> result)
                    {
                        callBack.onSuccess(result);
                    }
                });
    }

    /**
     * @param idEleveStr élève dont on souhaite obtenir les parents/responsables.
     */
    public void getParentsEleve(String idEleveStr)
    {
        // The result is broadcast under METHODE_PARENTS_ELEVE instead of returned, so code that
        // needs it must listen for that notification; on failure only the technical-error
        // notification goes out.
        annuaireServiceAsync.getParentsEleve(idEleveStr, new AsyncCallback<List<EleveResponsableDto>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error5", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                    }

                    public void onSuccess(List<EleveResponsableDto> result)
                    {
                        // Body is the raw EleveResponsableDto list with no type argument.
                        sendNotification(METHODE_PARENTS_ELEVE, result, null);
                    }
                });
    }

    /**
     * @param idParentStr parent dont on souhaite obtenir les élèves.
     * @param idEtablissement
     */
    public void getElevesParent(String idParentStr, String idEtablissement)
    {
        // Mirror of getParentsEleve in the other direction, scoped to one establishment by the
        // second argument; the list is broadcast under METHODE_ELEVES_PARENT.
        annuaireServiceAsync.getElevesParent(idParentStr, idEtablissement, new AsyncCallback<List<ParentsResponsableDto>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error6", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                    }

                    public void onSuccess(List<ParentsResponsableDto> result)
                    {
                        sendNotification(METHODE_ELEVES_PARENT, result, null);
                    }
                });
    }

    /**
     * Charge l'établissement.
     * 
     * @param idEtabStr
     */

    public void getEtablissement(String idEtabStr)
    {
        // Notification form of the establishment load: an error is logged before the
        // technical-error notification, and the loaded EtabData is broadcast under
        // METHODE_ETABLISSEMENT to any listener instead of being handed to one caller.
        annuaireServiceAsync.getEtablissement(idEtabStr, new AsyncCallback<EtabData>()
                {
                    public void onFailure(Throwable caught)
                    {
                        Log.error("erreur", caught);
                        sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error8",
                                CONSTANTES.erreurAnnuaire(), caught), null);
                    }

                    public void onSuccess(EtabData result)
                    {
                        sendNotification(METHODE_ETABLISSEMENT, result, null);
                    }
                });
    }

    /**
     * Charge l'établissement.
     * 
     * @param idEtabStr
     * @param async
     */
    public void getEtablissement(String idEtabStr, final AsyncCallback<EtabData> async)
    {
        // Callback form of the establishment load: failure is notified globally and passed to the
        // caller, success goes only to the caller and no METHODE_ETABLISSEMENT notification is
        // sent.
        annuaireServiceAsync.getEtablissement(idEtabStr, new AsyncCallback<EtabData>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error9",
                                CONSTANTES.erreurAnnuaire(), caught), null);
                        async.onFailure(caught);
                    }

                    public void onSuccess(EtabData result)
                    {
                        async.onSuccess(result);
                    }
                });
    }

    /*
     * Récupère une liste de personne : des administrateurs de l'établissement, ....
     */
    @SuppressWarnings("unchecked")
    public void getPersonneEtablissementProfil(BaseListLoadConfig recherche, final AsyncCallback<List<PersonnesProfsData>> callBack)
    {
    	// The three filters come from the list config under "profil", "etablissement" and "nom";
    	// an absent entry is read as null and sent that way.
    	String profilId = (String) recherche.get("profil");
    	String idEtabl = (String) recherche.get("etablissement");
    	String nomEtabl = (String) recherche.get("nom");
    	
    	annuaireServiceAsync.getPersonnesEtablissement(profilId, idEtabl,nomEtabl , new AsyncCallback<List<PersonnesProfsData>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error&0", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                            
                        callBack.onFailure(caught);
                    }
      
                    public void onSuccess(List<PersonnesProfsData> result)
                    {
                        callBack.onSuccess(result);
                    }
                });
    }
    
    
    /**
     * Same as getPersonneEtablissementProfil but through the AafFalse service variant, which takes
     * only the profile and establishment, so any "nom" entry in the config is not used.
     */
    @SuppressWarnings("unchecked")
    public void getPersonneEtablissementProfilAafFalse(BaseListLoadConfig recherche, final AsyncCallback<List<PersonnesProfsData>> callBack)
    {
    	String profilId = (String) recherche.get("profil");
    	String idEtabl = (String) recherche.get("etablissement");
       	
    	annuaireServiceAsync.getPersonnesEtablissementAafFalse(profilId, idEtabl, new AsyncCallback<List<PersonnesProfsData>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error&0", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                            
                        callBack.onFailure(caught);
                    }
      
                    public void onSuccess(List<PersonnesProfsData> result)
                    {
                        callBack.onSuccess(result);
                    }
                });
    }

    /**
     * Notification form of the AafFalse query: the list is broadcast under whatever name the
     * caller supplies, so several views can run the same query and each listen for its own name.
     */
    public void getPersonneEtablissementProfilAafFalse(final String notificationStr, String typeProfilStr, String etablissementIdStr)
    {
        annuaireServiceAsync.getPersonnesEtablissementAafFalse(typeProfilStr, etablissementIdStr, new AsyncCallback<List<PersonnesProfsData>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                    }

                    public void onSuccess(List<PersonnesProfsData> result)
                    {
                        sendNotification(notificationStr, result, null);
                    }
                });
    }

    /**
     * Sauvegarde l'établissement.
     */
    public void sauvegarderEtablissement(String mailStr, String urlStr, String etablissemntIdStr, String xiti, String codeCollectivite,
             String virtuelCollectiviteStr, Integer virtuelAcademieInt,
            final Vue2View vue, final AsyncCallback<Object> async)
    {
        // Sends the establishment settings as separate arguments in the order shown. On failure
        // the caller's callback runs before the error is logged and notified; on success the view
        // status is set to OK before the caller is told.
        annuaireServiceAsync.sauvegarderEtablissement(mailStr, urlStr, etablissemntIdStr,xiti,
        		codeCollectivite,virtuelCollectiviteStr, virtuelAcademieInt, new AsyncCallback<Object>()
                {
                    public void onFailure(Throwable caught)
                    {
                        async.onFailure(caught);
                        Log.error(CONSTANTES.erreurEnregistrement());
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Erreur", CONSTANTES.erreurEnregistrement(),
                                        caught), null);
                    }

                    public void onSuccess(Object result)
                    {
                        vue.setStatusOk();
                        async.onSuccess(result);
                    }
                });
    }

    /**
     * Retourne si l'utilisateur connecté peut bénéficier ou non des droits de super admin.
     * @return vrai s'il a droit superAdmin ; sinon faux
     */
    public boolean droitSuperAdmin()
    {
        // Looks up the LoginProxy registered in the facade under its class name, so it must be
        // registered before this is called. Returns false only when the connected user's role
        // string equals "8" or "7" and true for any other value; for example "3" gives true.
        LoginProxy loginProxy = (LoginProxy) getFacade().retrieveProxy(LoginProxy.class.getName());

        if (loginProxy.getConnectedUserRoles().equals("8") || loginProxy.getConnectedUserRoles().equals("7"))
        {
            return false;
        }
        return true;
    }
    
    
    /**
     * Retourne si un utilisateur CD est connecté.
     * @return vrai si l'utilisateur connecté est un CD
     */
    public boolean isUserConnectedAsCD()
    {
        // Null-safe role check: a null role string gives false, and only the exact string "3"
        // gives true.
        LoginProxy loginProxy = (LoginProxy) getFacade().retrieveProxy(LoginProxy.class.getName());
        final String role = loginProxy.getConnectedUserRoles();
        return role != null && role.equals("3");
    }
    
    /**
     * Retourne si un administrateur central est connecté.
     * @return vrai si l'utilisateur connecté est un administrateur central
     */
    public boolean isUserConnectedAsCentralAdmin()
    {
        // Same null-safe comparison as isUserConnectedAsCD, against the role string "1".
        LoginProxy loginProxy = (LoginProxy) getFacade().retrieveProxy(LoginProxy.class.getName());
        final String role = loginProxy.getConnectedUserRoles();
        return role != null && role.equals("1");
    }

    
    /**
     * Sauvegarde l'élève.
     * 
     * @param eleveData
     * @param actifBln
     */
    public void sauvegarderEleve(final EleveData eleveData, boolean actifBln, boolean editeurBln, Long rattachedToEtabId, final Vue2View vue,
            final AsyncCallback<EleveData> async)
    {
        // The establishment currently shown by EtablissementView is sent alongside
        // rattachedToEtabId; it is read again inside each callback, so if the selection changes
        // before the answer arrives, the follow-up requests and counter refreshes use the newly
        // selected establishment.
        annuaireServiceAsync.sauvegarderEleve(eleveData, actifBln,
        		editeurBln, EtablissementView.getEtablisementDto().getId(), rattachedToEtabId, new AsyncCallback<EleveData>()
                {
                    public void onFailure(Throwable caught)
                    {
                        // The caller's callback always hears of the failure first; the branches
                        // below only decide how the user is informed.
                        async.onFailure(caught);
                        // A message containing "alias" is handled as a login clash: instead of a
                        // generic error, the server is asked for the available logins for this
                        // student's id and alias in the current establishment, and the list is
                        // shown in the ElevesInfoView identity field set. A null message, or any
                        // text without "alias", falls through to the generic save error.
                        if (caught.getMessage() != null && caught.getMessage().indexOf("alias") >= 0)
                        {
                            annuaireServiceAsync.getLoginDisponible(eleveData.getId(),eleveData.getAlias(),EtablissementView.getEtablisementDto().getId(), new AsyncCallback<List<String>>()
                                    {

                                        public void onFailure(Throwable caught)
                                        {
                                            Log.error(CONSTANTES.erreurAnnuaire());
                                            sendNotification("TechErr_LAUNCH_ACTIVITY",
                                                    new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);

                                        }

                                        public void onSuccess(List<String> result)
                                        {
                                            ElevesInfoView.getFieldSetIdentite().infoLoginDispo(result);
                                        }
                                    });
                        }
                        else
                        {
                            Log.error(CONSTANTES.erreurEnregistrement());
                            sendNotification("TechErr_LAUNCH_ACTIVITY",
                                    new ErrorCause("Error", CONSTANTES.erreurEnregistrement(), caught), null);
                        }
                    }

                    public void onSuccess(EleveData result)
                    {
                        // After a successful save the view status is set and the caller told, then
                        // both the student and the parent counters of the current establishment
                        // are refreshed through EtablissementProxy notifications carrying the
                        // establishment id.
                        vue.setStatusOk();
                        async.onSuccess(result);
                        sendNotification(EtablissementProxy.COMPTEUR_ELEVE, EtablissementView.getEtablisementDto().getId(), null);
                        sendNotification(EtablissementProxy.COMPTEUR_PARENT, EtablissementView.getEtablisementDto().getId(), null);
                    }
                });
    }

    /**
     * Sauvegarde l'enseignant.
     * 
     * @param personnesProfsData
     * @param actifBln
     */
    public void sauvegarderEnseignant(PersonnesProfsData personnesProfsData, boolean actifBln, boolean adminLocalBln, boolean editeurBln, Long rattachedToEtabId,
            final Vue2View vue, final AsyncCallback<PersonnesProfsData> async)
    {
        // Argument order is data, active flag, local-admin flag, current establishment id, editor
        // flag, attach establishment; the three booleans share a type, so swapping them would
        // still compile and send different settings.
        annuaireServiceAsync.sauvegarderEnseignant(personnesProfsData, actifBln, adminLocalBln, EtablissementView.getEtablisementDto().getId(),
        		editeurBln, rattachedToEtabId, new AsyncCallback<PersonnesProfsData>()
                {
                    public void onFailure(Throwable caught)
                    {
                        // As for students, the caller hears of the failure before any login lookup
                        // or error message.
                        async.onFailure(caught);
                        if (caught.getMessage() != null && caught.getMessage().indexOf("alias") >= 0)
                        {
                            if (caught.getMessage().indexOf("alias") >= 0)
                            {
                                // Login suggestions for a teacher are computed from the teacher's
                                // id and alias in the current establishment and shown in the
                                // ProfsInfoView identity field set.
                                annuaireServiceAsync.getLoginDisponible(personnesProfsData.getId(),personnesProfsData.getAlias(),EtablissementView.getEtablisementDto().getId(), new AsyncCallback<List<String>>()
                                        {

                                            public void onFailure(Throwable caught)
                                            {
                                                Log.error(CONSTANTES.erreurAnnuaire());
                                                sendNotification("TechErr_LAUNCH_ACTIVITY",
                                                        new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);

                                            }

                                            public void onSuccess(List<String> result)
                                            {
                                                ProfsInfoView.getFieldSetIdentite().infoLoginDispo(result);
                                            }
                                        });
                            }
                            else
                            {
                                Log.error(CONSTANTES.erreurEnregistrement());
                                sendNotification("TechErr_LAUNCH_ACTIVITY",
                                        new ErrorCause("Error", CONSTANTES.erreurEnregistrement(), caught), null);
                            }
                        }
                        else
                        {
                            Log.error(CONSTANTES.erreurEnregistrement());
                            sendNotification("TechErr_LAUNCH_ACTIVITY",
                                    new ErrorCause("Error", CONSTANTES.erreurEnregistrement(), caught), null);
                        }
                    }

                    public void onSuccess(PersonnesProfsData result)
                    {
                        vue.setStatusOk();
                        async.onSuccess(result);
                        // After the teacher counter refresh, the saved teacher is fetched again by
                        // person id for the current establishment and bound into the view; vue
                        // must therefore be a ProfsInfoView, or the cast in the nested callback
                        // fails at runtime.
                        sendNotification(EtablissementProxy.COMPTEUR_ENSEIGNANT, EtablissementView.getEtablisementDto().getId(), null);
                        annuaireServiceAsync.getEnseignantParPersonneIdParEtablissement(result.getId(),EtablissementView.getEtablisementDto().getId(),new AsyncCallback<PersonnesProfsData>()
                                {
                                    public void onFailure(Throwable caught)
                                    {
                                        Log.error(CONSTANTES.erreurAnnuaire());
                                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                                new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
                                    }
                                    public void onSuccess(PersonnesProfsData result)
                                    {
                                        ((ProfsInfoView) vue).bind(result);
                                    }
                                });
                    }
                });
    }

    /**
     * Sauvegarde le parent.
     * 
     */
    public void sauvegarderParent(final ParentsData parent, boolean actifBln, boolean editeurBln,  final Vue2View vue,
            final AsyncCallback<ParentsData> async)
    {
        // Parent save sends no attach-establishment argument, only the current establishment id;
        // the alias and generic error handling match the other saves, with login suggestions shown
        // in ParentsView.
        annuaireServiceAsync.sauvegarderParent(parent, actifBln, editeurBln, EtablissementView.getEtablisementDto().getId(), new AsyncCallback<ParentsData>()
                {
                    public void onFailure(Throwable caught)
                    {
                        async.onFailure(caught);
                        if (caught.getMessage() != null && caught.getMessage().indexOf("alias") >= 0)
                        {
                            if (caught.getMessage().indexOf("alias") >= 0)
                            {
                                annuaireServiceAsync.getLoginDisponible(parent.getId(),parent.getAlias(), EtablissementView.getEtablisementDto().getId(),new AsyncCallback<List<String>>()
                                        {

                                            public void onFailure(Throwable caught)
                                            {
                                                Log.error(CONSTANTES.erreurAnnuaire());
                                                sendNotification("TechErr_LAUNCH_ACTIVITY",
                                                        new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);

                                            }

                                            public void onSuccess(List<String> result)
                                            {
                                                ParentsView.getFieldSetIdentite().infoLoginDispo(result);
                                            }
                                        });
                            }
                            else
                            {
                                Log.error(CONSTANTES.erreurEnregistrement());
                                sendNotification("TechErr_LAUNCH_ACTIVITY",
                                        new ErrorCause("Error", CONSTANTES.erreurEnregistrement(), caught), null);
                            }
                        }
                        else
                        {
                            Log.error(CONSTANTES.erreurEnregistrement());
                            sendNotification("TechErr_LAUNCH_ACTIVITY",
                                    new ErrorCause("Error", CONSTANTES.erreurEnregistrement(), caught), null);
                        }
                    }

                    public void onSuccess(ParentsData result)
                    {
                        // Here the caller is told of success before the view status changes, the
                        // reverse order of the student and teacher saves; then the parent counter
                        // is refreshed and the saved parent is refetched and bound, so vue must be
                        // a ParentsView.
                        async.onSuccess(result);
                        vue.setStatusOk();
                        sendNotification(EtablissementProxy.COMPTEUR_PARENT, EtablissementView.getEtablisementDto().getId(), null);
                        
                        annuaireServiceAsync.getParentParPersonneIdParEtablissement(result.getId(), EtablissementView.getEtablisementDto().getId(),new AsyncCallback<ParentsData>()
                                {
                                    public void onFailure(Throwable caught)
                                    {
                                        Log.error(CONSTANTES.erreurAnnuaire());
                                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                                new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
                                    }
                                    public void onSuccess(ParentsData result)
                                    {
                                        ((ParentsView) vue).bind(result);
                                    }
                                });
                    }
                });
    }

    /**
     * Sauvegarde le personnel.
     * 
     * @param personneProfsData
     * @param actifBln
     */
    public void sauvegarderPersonnel(PersonnesProfsData personneProfsData, boolean actifBln, boolean adminLocalBln, boolean editeurBln, Long rattachedToEtabId, final Vue2View vue,
            final AsyncCallback<PersonnesProfsData> async)
    {
        Log.debug("entree AnnuaireProxy.sauvegarderPersonnel");

        // Staff go through the same sauvegarderEnseignant service call as teachers, with the same
        // argument order; what differs is the view that shows login suggestions and the success
        // handling below.
        annuaireServiceAsync.sauvegarderEnseignant(personneProfsData, actifBln, adminLocalBln, EtablissementView.getEtablisementDto().getId(),
        		editeurBln, rattachedToEtabId, new AsyncCallback<PersonnesProfsData>()
                {
                    public void onFailure(Throwable caught)
                    {
                        async.onFailure(caught);
                        // This failure branch also tolerates a null Throwable before reading its
                        // message; a null Throwable takes the generic save-error path.
                        if ((caught!=null) &&(caught.getMessage()!=null) &&(caught.getMessage().indexOf("alias") >= 0))
                        {
                            annuaireServiceAsync.getLoginDisponible(personneProfsData.getId(),personneProfsData.getAlias(), EtablissementView.getEtablisementDto().getId(),new AsyncCallback<List<String>>()
                                    {

                                        public void onFailure(Throwable caught)
                                        {
                                            Log.error(CONSTANTES.erreurAnnuaire());
                                            sendNotification("TechErr_LAUNCH_ACTIVITY",
                                                    new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);

                                        }

                                        public void onSuccess(List<String> result)
                                        {
                                            PersEducInfoView.getFieldSetIdentite().infoLoginDispo(result);
                                        }
                                    });
                        }
                      
                        else
                        {
                            Log.error(CONSTANTES.erreurEnregistrement());
                            sendNotification("TechErr_LAUNCH_ACTIVITY",
                                    new ErrorCause("Error", CONSTANTES.erreurEnregistrement(), caught), null);
                        }
                        Log.debug("sortie AnnuaireProxy.sauvegarderPersonnel");
                    }

                    public void onSuccess(PersonnesProfsData result)
                    {
                        

                        // Nothing is reported on the first success: the staff record is refetched
                        // by person id for the current establishment, and only when that succeeds
                        // is it bound to the view, the status set to OK, the caller given the
                        // refetched record and the staff counter refreshed. vue must be a
                        // PersEducInfoView.
                        annuaireServiceAsync.getPersEducParPersonneIdParEtablissement(result.getId(),EtablissementView.getEtablisementDto().getId(),new AsyncCallback<PersonnesProfsData>()
                                {
                                    public void onFailure(Throwable caught)
                                    {

                                        Log.error(CONSTANTES.erreurAnnuaire());
                                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                                new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
                                    }
                                    public void onSuccess(PersonnesProfsData result)
                                    {
                                        ((PersEducInfoView) vue).bind(result);
                                        vue.setStatusOk();
                                        async.onSuccess(result);
                                        sendNotification(EtablissementProxy.COMPTEUR_PERSONNEL, EtablissementView.getEtablisementDto().getId(), null);
                                    }
                                });
                    }
                });
    }

    /**
     * Loads the full record of an existing person in the kind chosen by typeProfil and hands it to
     * the establishment form through EtablissementMediator.FORM_SELECTION_SAVE, in the attach
     * state, for the given establishment.
     */
    public void rattacherPersonneDataView(PersonnesProfsData personnesProfsData,String typeProfil, String etablissementId)
    {
        // Both null and the empty id are rejected: "" does nothing at all, while a non-empty id
        // goes on to the profile dispatch.
        if (personnesProfsData.getId() != null && personnesProfsData.getId().length() > 0)
        {
        	
            // Profiles are compared in this order: invite, student, teacher, parent, staff; the
            // first equal constant picks the service call and target view, and a typeProfil
            // matching none of them sends nothing.
            if (CONSTANTES.ProfilInvite().equals(typeProfil))
            {

                autreServiceAsync.getAutreDataParIdParEtablissement(personnesProfsData.getId(),etablissementId,new AsyncCallback<AutresData>()
                        {
                            public void onFailure(Throwable caught)
                            {
                                Log.error(CONSTANTES.erreurAnnuaire());
                                sendNotification("TechErr_LAUNCH_ACTIVITY",
                                        new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
                            }
                            public void onSuccess(AutresData result)
                            {


                                // Each branch builds a SelectionVueEtatData named after a view
                                // class, which tells the mediator which form the record is for;
                                // here the record is stored under "AUTRE" and tagged with the
                                // establishment id and the attach state.
                                String notificationStr = AutresInfoView.class.getName();
                                SelectionVueEtatData selectionVueEtatData = new SelectionVueEtatData(notificationStr,SelectionVueEtatData.ETAT_RATTACHER);
                                selectionVueEtatData.set("AUTRE", result);
                                result.set("etablissement",etablissementId);
                                result.set("etat",SelectionVueEtatData.ETAT_RATTACHER);
                                sendNotification(EtablissementMediator.FORM_SELECTION_SAVE,selectionVueEtatData, null);
                            }
                        });
            }
            else if(CONSTANTES.ProfilEleve().equals(typeProfil))
            {
                annuaireServiceAsync.getEleveData(personnesProfsData.getId(),new AsyncCallback<EleveData>()
                        {
                            public void onFailure(Throwable caught)
                            {
                                Log.error(CONSTANTES.erreurAnnuaire());
                                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
                            }
                            public void onSuccess(EleveData result)
                            {
                                // The student record gets the attach state, and an empty
                                // EtablissementBaseModel is created when it has none, so its id
                                // can then be set to the target establishment without a
                                // NullPointerException.
                                String notificationStr = ElevesInfoView.class.getName();
                                SelectionVueEtatData selectionVueEtatData = new SelectionVueEtatData(notificationStr,SelectionVueEtatData.ETAT_RATTACHER);
                                selectionVueEtatData.set("ELEVE", result);
                                result.set("etat",SelectionVueEtatData.ETAT_RATTACHER);
                                if (result.getEtablissementData() == null)
                                	result.setEtablissementData(new EtablissementBaseModel());	
                                result.getEtablissementData().setId(etablissementId);
                                sendNotification(EtablissementMediator.FORM_SELECTION_SAVE,selectionVueEtatData, null);
                            }
                        });
            }
            else if(CONSTANTES.ProfilEnseignant().equals(typeProfil))
            {
                annuaireServiceAsync.getEnseignantParPersonneIdParEtablissement(personnesProfsData.getId(), etablissementId,new AsyncCallback<PersonnesProfsData>()
                        {
                            public void onFailure(Throwable caught)
                            {
                                Log.error(CONSTANTES.erreurAnnuaire());
                                sendNotification("TechErr_LAUNCH_ACTIVITY",
                                        new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
                            }
                            public void onSuccess(PersonnesProfsData result)
                            {

                                // Teacher records go under the "PROF" key and get the same state
                                // and establishment tagging as students.
                                String notificationStr = ProfsInfoView.class.getName();
                                SelectionVueEtatData selectionVueEtatData = new SelectionVueEtatData(notificationStr,SelectionVueEtatData.ETAT_RATTACHER);
                                selectionVueEtatData.set("PROF", result);
                                result.set("etat",SelectionVueEtatData.ETAT_RATTACHER);
                                if (result.getEtablissementData() == null)
                                	result.setEtablissementData(new EtablissementBaseModel());	
                                result.getEtablissementData().setId(etablissementId);
                                sendNotification(EtablissementMediator.FORM_SELECTION_SAVE,selectionVueEtatData, null);
                            }
                        });
             }
            else if(CONSTANTES.ProfilParent().equals(typeProfil))
            {
                annuaireServiceAsync.getParentParPersonneIdParEtablissement(personnesProfsData.getId(), etablissementId, new AsyncCallback<ParentsData>()
                        {
                            public void onFailure(Throwable caught)
                            {
                                Log.error(CONSTANTES.erreurAnnuaire());
                                sendNotification("TechErr_LAUNCH_ACTIVITY",
                                        new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
                            }
                            public void onSuccess(ParentsData result)
                            {

                                // The parent record is wrapped under "PARENT" and sent as it came
                                // back, without the state or establishment tags the other branches
                                // add.
                                String notificationStr = ParentsView.class.getName();
                                SelectionVueEtatData selectionVueEtatData = new SelectionVueEtatData(notificationStr,SelectionVueEtatData.ETAT_RATTACHER);
                                selectionVueEtatData.set("PARENT", result);
                                sendNotification(EtablissementMediator.FORM_SELECTION_SAVE,selectionVueEtatData, null);
                            }
                        });
            }
            else if(CONSTANTES.ProfilPersonnel().equals(typeProfil))
            {
                annuaireServiceAsync.getPersEducParPersonneIdParEtablissement(personnesProfsData.getId(), etablissementId, new AsyncCallback<PersonnesProfsData>()
                {
                    public void onFailure(Throwable caught)
                    {
                        Log.error(CONSTANTES.erreurAnnuaire());
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
                    }
                    public void onSuccess(PersonnesProfsData result)
                    {

                        // Staff records also go under "PROF"; they are told apart from teachers
                        // only by the PersEducInfoView name given to SelectionVueEtatData.
                        String notificationStr = PersEducInfoView.class.getName();
                        SelectionVueEtatData selectionVueEtatData = new SelectionVueEtatData(notificationStr,SelectionVueEtatData.ETAT_RATTACHER);
                        selectionVueEtatData.set("PROF", result);
                        result.set("etat",SelectionVueEtatData.ETAT_RATTACHER);
                        if (result.getEtablissementData() == null)
                        	result.setEtablissementData(new EtablissementBaseModel());	
                        result.getEtablissementData().setId(etablissementId);
                        sendNotification(EtablissementMediator.FORM_SELECTION_SAVE,selectionVueEtatData, null);
                    }
                });
         }
    
        }
    }

    /**
     * Requests a new password for the person in the current establishment, passing type through
     * unchanged. Any completed call is reported to the caller as true; a failure is logged,
     * notified and then forwarded.
     */
    public void genererNouveauMotDePassePersonne(final String personneId, int type, final AsyncCallback<Boolean> reussite)
    {
        annuaireServiceAsync.genererNouveauMotDePassePersonne(personneId, type, EtablissementView.getEtablisementDto().getId(), new AsyncCallback<Boolean>(){

            public void onFailure(Throwable caught)
            {
                Log.error(CONSTANTES.erreurEnregistrement());
                sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES.erreurEnregistrement(), caught), null);
                reussite.onFailure(caught);


            }

            public void onSuccess(Boolean result)
            {
                reussite.onSuccess(true);
            }

        });
    }

    /**
     * Same shape as genererNouveauMotDePassePersonne, against the scolarite service method, except
     * that on failure the caller is told before the error notification.
     */
    public void genererNouveauMotDePasseScolarite(final String personneId, int type, final AsyncCallback<Boolean> reussite)
    {
        annuaireServiceAsync.genererNouveauMotDePasseScolarite(personneId, type, EtablissementView.getEtablisementDto().getId(), new AsyncCallback<Boolean>(){

            public void onFailure(Throwable caught)
            {
                Log.error(CONSTANTES.erreurEnregistrement());
                reussite.onFailure(caught);
                sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES.erreurEnregistrement(), caught), null);


            }

            public void onSuccess(Boolean result)
            {
                reussite.onSuccess(true);
            }

        });
    }

    public void getUtilisateurActif(String etablissementId, final AsyncCallback<UtilisateurData> async) throws Exception
    {
        // Failures are logged and forwarded but not turned into a technical-error notification, so
        // the caller alone decides what the user sees.
        annuaireServiceAsync.getUtilisateurActif(etablissementId, new AsyncCallback<UtilisateurData>(){

            public void onFailure(Throwable caught)
            {
                Log.error(CONSTANTES.erreurAnnuaire());
                async.onFailure(caught);
            }

            public void onSuccess(UtilisateurData result)
            {
                async.onSuccess(result);
            }

        });
    }

    public void getNiveauList(final BasePagingLoadConfig loadConfig, final AsyncCallback<List<ProfilDto>> callback) throws Exception
    {
        // Only the "etablissement" entry of the config is sent; failures produce the
        // technical-error notification.
        annuaireServiceAsync.getNiveauList((String) loadConfig.get("etablissement"),
                new AsyncCallback<List<ProfilDto>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error19", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                    }

                    public void onSuccess(List<ProfilDto> result)
                    {
                        // A new list is built rather than editing the server's: first an entry
                        // with a null id and the tous() label, then every server entry in order,
                        // so two levels from the server give three entries for the caller.
                        List<ProfilDto> resultFinal = new ArrayList<ProfilDto>();
                        ProfilDto profilDto = new ProfilDto();
                        profilDto.setId(null);
                        profilDto.setLabel(CONSTANTES.tous());
                        resultFinal.add(profilDto);
                        resultFinal.addAll(result);
                        callback.onSuccess(resultFinal);
                    }
                });

    }

    public void getClasseListByEtablissement(String etablissementId) throws Exception
    {
        // The classes reach listeners only through the MSG_BOX_CLASSE_LOAD broadcast; nothing is
        // returned to the caller.
        annuaireServiceAsync.getClasseListByEtablissement(etablissementId,
                new AsyncCallback<List<ClasseData>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                    }

                    public void onSuccess(List<ClasseData> result)
                    {
                        sendNotification(MSG_BOX_CLASSE_LOAD, result, null);
                    }
                });

    }
    
    public void getFiliereListParEtablissement(String etablissementId) throws Exception
    {
        // Notification form: the filiere list is broadcast under MSG_BOX_FILIERE_LOAD.
        annuaireServiceAsync.getFiliereListParEtablissement(etablissementId,
                new AsyncCallback<List<FiliereData>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                    }

                    public void onSuccess(List<FiliereData> result)
                    {
                        sendNotification(MSG_BOX_FILIERE_LOAD, result, null);
                    }
                });

    }
    
    public void getFiliereListParEtablissement(String etablissementId, final AsyncCallback<List<FiliereData>> asyncCallback) throws Exception
    {
        // Callback form of the same filiere query; success goes to the given callback, failure to
        // the technical-error notification.
        annuaireServiceAsync.getFiliereListParEtablissement(etablissementId,
                new AsyncCallback<List<FiliereData>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                    }

                    public void onSuccess(List<FiliereData> result)
                    {
                        asyncCallback.onSuccess(result);
                    }
                });

    }
    
    public void getMefListParEtablissement(String etablissementId)
    {
        // Broadcasts the establishment's MEF list under MSG_BOX_MEF_LOAD.
        annuaireServiceAsync.getMefListParEtablissement(etablissementId,
                new AsyncCallback<List<MefData>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                    }

                    public void onSuccess(List<MefData> result)
                    {
                        sendNotification(MSG_BOX_MEF_LOAD, result, null);
                    }
                });

    }
    
    public void getMatiereListParEtablissement(String etablissementId)
    {
    	// Broadcasts the subject list under MSG_BOX_MATIERE_LOAD; the overload below returns it to
    	// a callback instead.
    	annuaireServiceAsync.getMatiereListParEtablissement(etablissementId,
    			new AsyncCallback<List<MatiereData>>()
    			{
    		public void onFailure(Throwable caught)
    		{
    			sendNotification("TechErr_LAUNCH_ACTIVITY",
    					new ErrorCause("Error", CONSTANTES.erreurAnnuaire(),
    							caught), null);
    		}

    		public void onSuccess(List<MatiereData> result)
    		{
    			sendNotification(MSG_BOX_MATIERE_LOAD, result, null);
    		}
    			});
    }
    
    public void getMatiereListParEtablissement(String etablissementId, final AsyncCallback<List<MatiereData>> callBack)
    {
        // Callback form: the list goes to callBack unchanged, and errors to the technical-error
        // notification.
        annuaireServiceAsync.getMatiereListParEtablissement(etablissementId, new AsyncCallback<List<MatiereData>>()
        {
            public void onFailure(Throwable caught)
            {
                sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES.erreurAnnuaire(),
                                caught), null);
            }

            public void onSuccess(List<MatiereData> result)
            {
                callBack.onSuccess(result);
            }
        });
    }
    
    public void getFonctionListParEtablissement(String etablissementId)
    {
        // Broadcasts the function list under MSG_BOX_FONCTION_LOAD.
        annuaireServiceAsync.getFonctionListParEtablissement(etablissementId,
                new AsyncCallback<List<FonctionData>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                    }

                    public void onSuccess(List<FonctionData> result)
                    {
                        sendNotification(MSG_BOX_FONCTION_LOAD, result, null);
                    }
                });

    }
    
    public void getDisciplineListParFonctionParEtablissement(Long fonctionId, String etablissementId)
    {
        // fonctionId is converted with toString() before sending, so it must not be null: a null
        // id throws NullPointerException here, before any request. The disciplines are broadcast
        // under MSG_BOX_DISCIPLINE_LOAD.
        annuaireServiceAsync.getDisciplineListParFonctionParEtablissement(fonctionId.toString(), etablissementId,
                new AsyncCallback<List<DisciplineData>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                    }

                    public void onSuccess(List<DisciplineData> result)
                    {
                        sendNotification(MSG_BOX_DISCIPLINE_LOAD, result, null);
                    }
                });

    }

    public void getClasseList(final BasePagingLoadConfig loadConfig, final AsyncCallback<List<ProfilDto>> callback) throws Exception
    {
    	// A missing "FILIERE" entry is written back into the caller's config as the empty string,
    	// so the config stays changed for later loads too.
    	if (loadConfig.get("FILIERE")==null)
    		loadConfig.set("FILIERE", "");
    	// An empty filiere short-circuits: no request is sent and the callback, called before this
    	// method returns, gets a single entry with a null id and the toutes() label.
    	if (loadConfig.get("FILIERE").toString().length()<=0)
        {
    		List<ProfilDto> resultFinal = new ArrayList<ProfilDto>();
            ProfilDto profilDto = new ProfilDto();
            profilDto.setId(null);
            profilDto.setLabel(CONSTANTES.toutes());
            resultFinal.add(profilDto);
            callback.onSuccess(resultFinal);
            return;
        }
        // With a filiere set, for example "12", classes are fetched for the "etablissement" entry
        // and that filiere; on success the same null-id toutes() entry is put in front, so three
        // classes give four entries.
        annuaireServiceAsync.getClasseList((String) loadConfig.get("etablissement"),
        		(String) loadConfig.get("FILIERE"),
                new AsyncCallback<List<ProfilDto>>()
                {
                    public void onFailure(Throwable caught)
                    {
                    	Log.debug("erreur "+caught);
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error3", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                    }

                    public void onSuccess(List<ProfilDto> result)
                    {
                        List<ProfilDto> resultFinal = new ArrayList<ProfilDto>();
                        ProfilDto profilDto = new ProfilDto();
                        profilDto.setId(null);
                        profilDto.setLabel(CONSTANTES.toutes());
                        resultFinal.add(profilDto);
                        resultFinal.addAll(result);
                        callback.onSuccess(resultFinal);
                    }
                });

    }
    
    public void getTypePersonneParaschool(final BasePagingLoadConfig loadConfig, final AsyncCallback<List<ProfilDto>> callback) {
    	// Delegates to a fresh DemandeWindowInstanceProxy on each call; this method only adds the
    	// error notification and passes the list on unchanged.
    	DemandeWindowInstanceProxy demandeproxy = new DemandeWindowInstanceProxy(); 
    	demandeproxy.getListeProfilParaschool(loadConfig, new AsyncCallback<List<ProfilDto>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error44", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                    }

                    public void onSuccess(List<ProfilDto> result)
                    {
                        callback.onSuccess(result);
                    }
                });

    }
    
    public void getTypePersonne(final BasePagingLoadConfig loadConfig, final AsyncCallback<List<ProfilDto>> callback)
    {
    	DemandeWindowInstanceProxy demandeproxy = new DemandeWindowInstanceProxy(); 
    	// Same delegation as getTypePersonneParaschool, over the general profile list of the
    	// demand proxy.
    	demandeproxy.getListeProfil(loadConfig, new AsyncCallback<List<ProfilDto>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error44", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                    }

                    public void onSuccess(List<ProfilDto> result)
                    {
                    	// entrée supplémentaire permettant la suppression d'une personne
                    	ProfilDto profil =  new ProfilDto();
                		// The extra entry is appended to the returned list itself, after all
                		// server entries; for example three profiles become four, the last with id
                		// "supprimer" and the messageBoxSuppressionAutreTitre() label.
                		profil.setId("supprimer");
                		profil.setLabel(CONSTANTES.messageBoxSuppressionAutreTitre());
                		result.add(profil);
                        callback.onSuccess(result);
                    }
                });

    }
    public void getTypePersonneRattachementParEtab(final String notificationName, String etablissementStr)
    {
       	// Broadcasts the attachable person types of the establishment under the notification name
       	// the caller supplies.
       	annuaireServiceAsync.getTypePersonneRattachementParEtab(etablissementStr, new AsyncCallback<List<BaseIdLabelDto>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                    }

                    public void onSuccess(List<BaseIdLabelDto> result)
                    {
                        sendNotification(notificationName, result, null);
                    }
                });

    }
    public void getEtatCompteList(final BasePagingLoadConfig loadConfig, final AsyncCallback<List<ProfilDto>> callback) throws Exception
    {
    	// Built locally with no request and without reading the config: three entries in fixed
    	// order, first an empty id with the tout() label, then "actif" and "inactif" with the
    	// active and inactive titles; the callback runs before this method returns.
    	List<ProfilDto> listProfil =  new ArrayList<ProfilDto>();
		ProfilDto profilDto = new ProfilDto();
		profilDto.setId("");
		profilDto.setLabel(CONSTANTES.tout());
		listProfil.add(profilDto);
		profilDto = new ProfilDto();
		profilDto.setId("actif");
		profilDto.setLabel(CONSTANTES.elevesInfoViewTitreActif());
		listProfil.add(profilDto);
		profilDto = new ProfilDto();
		profilDto.setId("inactif");
		profilDto.setLabel(CONSTANTES.elevesInfoViewTitreInactif());
		listProfil.add(profilDto);
		callback.onSuccess(listProfil);
        
    }
    public void getPersonnePubliqueParEtablissement( final AsyncCallback<List<PersResponsableDto>> async)
    {
        // Uses the establishment currently shown by EtablissementView; failure is notified and
        // then forwarded, success passed through.
        annuaireServiceAsync.getListePersonnePagePubliqueParEtablissement(
        EtablissementView.getEtablisementDto().getId(),
        new AsyncCallback<List<PersResponsableDto>>()
        {

            public void onFailure(Throwable caught){
            sendNotification("TechErr_LAUNCH_ACTIVITY",
                    new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
            async.onFailure(caught);
            }

           
            public void onSuccess(List<PersResponsableDto> result)
            {
                async.onSuccess(result);
            }
        });
    }
    public void renouvellementMotPasse( final AsyncCallback<Object> async)
    {
        // Password renewal for the whole current establishment; both outcomes reach the caller,
        // and failures also go out as the technical-error notification.
        annuaireServiceAsync.renouvellementMotPasse(EtablissementView.getEtablisementDto().getId(),
        		new AsyncCallback<Object>()
        {

            public void onFailure(Throwable caught)
            {
                sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
                async.onFailure(caught);

            }

            public void onSuccess(Object result)
            {
                async.onSuccess(result);
            }

        });
    }

    public void reinitialiserUtilisateurs( final AsyncCallback<Object> async)
    {
        // Same pattern for resetting the current establishment's users, with an extra log line on
        // each outcome.
        annuaireServiceAsync.reinitialiserUtilisateurs(EtablissementView.getEtablisementDto().getId(),
                new AsyncCallback<Object>()
                {

                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
                        async.onFailure(caught);
                        Log.error("Erreur lors de l'appel \ufffd la m\ufffdthode reinitialiserUtilisateurs", caught);
                    }

                    public void onSuccess(Object result)
                    {
                        async.onSuccess(result);
                        Log.debug("reinitialiserUtilisateurs ok");
                    }

                });
    }
    
    public void recuperationConstantes()
    {
        // Two independent requests fill the shared static profile values; they may complete in
        // either order, and a failure leaves its field unchanged without any message, so
        // getProfilInvite and getProfilPersonnel may return the initial value until both answers
        // have arrived.
        annuaireServiceAsync.getConstantesProfilInvite(new AsyncCallback<String>(){
            
            public void onFailure(Throwable caught){
                // échec ignoré
            }

           
            public void onSuccess(String result)
            {
                profilInvite = result;
            }
        });
        annuaireServiceAsync.getConstantesProfilPersonnel(new AsyncCallback<String>(){
            
            public void onFailure(Throwable caught){
                // échec ignoré
            }

           
            public void onSuccess(String result)
            {
                profilPersonnel = result;
            }
        });
        
    }
    
    /**
     * Utilisée pour la suspension ou la levée de suspension d'une personne
     * @param suspension si vrai, alors c'est une action de suspension sinon une levée de suspension
     * @param personneId identifiant de la personne à suspendre/lever
     * @param async
     */
    public void suspensionParPersonne(boolean suspension, String personneId,final AsyncCallback<Boolean> async)
    {
        // The caller's callback is handed straight to the service, so nothing is logged or
        // notified here; suspension true asks for a suspension, false for its lifting.
        annuaireServiceAsync.suspensionParPersonne(suspension,personneId,async);
    }
    
    /**
     * Cette méthode supprime un personne de la liste des administrateurs locaux 
     * de la base de donnée
     * @param personneId 
     */
    public void supprimerAdminLocal(String personneId)
    {
        // Removes the person from the local admins of the current establishment; a failure is only
        // logged, with no notification to the user or caller.
        annuaireServiceAsync.supprimerAdminLocal(personneId,EtablissementView.getEtablisementDto().getId(), new AsyncCallback<Object>(){

            public void onFailure(Throwable caught)
            {
                Log.error(CONSTANTES.erreur(), caught,CONSTANTES.erreurAnnuaireSuppressionAdminLocal());
            }

            public void onSuccess(Object result)
            {
            	// A new AnnuaireProxy instance reloads the current establishment through the
            	// notification form of getEtablissement, whose result goes out under
            	// METHODE_ETABLISSEMENT.
            	new AnnuaireProxy().getEtablissement(EtablissementView.getEtablisementDto().getId());
                
            }});
    }
    /**
     * Fournie la liste des personnes supprimées
     * @param loadConfig paramètres de pagination
     * @param async
     */
    public void getPersonneSupprimeeParEtablissement(BasePagingLoadConfig loadConfig, final AsyncCallback<List<PersonneSupprimeeData>> async )
    {
        // The deleted-person list is filtered by the "etablissement" and "nom" entries of the
        // config; failures are only logged.
        String etabId = (String)loadConfig.get("etablissement");
        String nom = (String)loadConfig.get("nom");
        annuaireServiceAsync.getPersonneSupprimeeListParEtablissement(etabId, nom, new AsyncCallback<List<PersonneSupprimeeData>>()
                {

                    public void onFailure(Throwable caught)
                    {
                        Log.error(CONSTANTES.erreur(), caught, CONSTANTES.erreurAnnuaireRecuperationPersonneSupprimer());
                    }

                    public void onSuccess(List<PersonneSupprimeeData> result)
                    {
                        async.onSuccess(result);
                    }         
          
        });
    }
    
    
    public void getPersonneDtoById(Long personneId, AsyncCallback<PersonneDto> callback)
    {
        // Pass-through with the caller's callback, with no added error handling.
        annuaireServiceAsync.getPersonneDtoById(personneId, callback);
        
    }
    
    
    /**
     * Supprime un editeur de la page publique d'un adminsitrateur local.
     * @param login
     * @param grid
     */
    public void supprimerEditeurPagePublique(String login, final Grid<PersResponsableDto> grid)
    {
        // Removes the public-page editor by login for the current establishment; a failure is only
        // logged and the grid stays as it was.
        annuaireServiceAsync.supprimerEditeurPagePublique(login, EtablissementView.getEtablisementDto().getId(), new AsyncCallback<Object>(){

            public void onFailure(Throwable caught)
            {
                Log.error("Erreur", caught, "Erreur de suppression d'editeur publique");
                
            }

            public void onSuccess(Object result)
            {
                // Asks the grid's store loader to load again, so the grid refreshes with its
                // current load settings and no longer lists the removed editor.
                grid.getStore().getLoader().load();
                
            }});
        
    }
    
    public void getAdminCreateur(String idAdminLocal, String etablissementId,AsyncCallback<String> async )
    {
    	// Uses the admin service rather than the annuaire one and passes the caller's callback
    	// through unchanged.
    	adminServiceAsync.getAdminCreateur(idAdminLocal, etablissementId, async);
    }
    
    public void getTypePersonneGibii(final BasePagingLoadConfig loadConfig, final AsyncCallback<List<ProfilDto>> callback)
    {
    	DemandeWindowInstanceProxy demandeproxy = new DemandeWindowInstanceProxy(); 
    	// Same delegation as getTypePersonneParaschool, using the Gibii profile list of the demand
    	// proxy.
    	demandeproxy.getListeProfilGibii(loadConfig, new AsyncCallback<List<ProfilDto>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error44", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                    }

                    public void onSuccess(List<ProfilDto> result)
                    {
                        callback.onSuccess(result);
                    }
                });

    }
    
    public void getNombreElevesParEtablissement(String etablissementIdStr, final AsyncCallback<Integer> asyncCallback)
	{
		
		// Each getNombre* method forwards one count from the service to the caller and only logs
		// failures; the student, teacher, staff and parent counts send null as their second
		// argument.
		annuaireServiceAsync.getNombreElevesParEtablissement(etablissementIdStr,null,new AsyncCallback<Integer>(){

    		public void onFailure(Throwable caught)
            {
    			Log.error("getNombreElevesParEtablissement",caught,"getNombreElevesParEtablissement");
            }

            public void onSuccess(Integer result)
            {
            	asyncCallback.onSuccess(result);
            }
		});
		
	}
    
    public void getNombreEnseignantsParEtablissement(String etablissementIdStr, final AsyncCallback<Integer> asyncCallback)
	{
		
		// Teacher count, with null as second argument like the student count.
		annuaireServiceAsync.getNombreEnseignantsParEtablissement(etablissementIdStr,null,new AsyncCallback<Integer>(){

    		public void onFailure(Throwable caught)
            {
    			Log.error("getNombreEnseignantsParEtablissement",caught,"getNombreEnseignantsParEtablissement");
            }

            public void onSuccess(Integer result)
            {
            	asyncCallback.onSuccess(result);
            }
		});
		
	}
    
    public void getNombrePersonnelParEtablissement(String etablissementIdStr, final AsyncCallback<Integer> asyncCallback)
	{
		
		// Staff count, same shape as the student count.
		annuaireServiceAsync.getNombrePersonnelParEtablissement(etablissementIdStr,null,new AsyncCallback<Integer>(){

    		public void onFailure(Throwable caught)
            {
    			Log.error("getNombrePersonnelParEtablissement",caught,"getNombrePersonnelParEtablissement");
            }

            public void onSuccess(Integer result)
            {
            	asyncCallback.onSuccess(result);
            }
		});
		
	}

    public void getNombreParentsParEtablissement(String etablissementIdStr, final AsyncCallback<Integer> asyncCallback)
	{
		
		// Parent count, same shape as the student count.
		annuaireServiceAsync.getNombreParentsParEtablissement(etablissementIdStr,null,new AsyncCallback<Integer>(){

    		public void onFailure(Throwable caught)
            {
    			Log.error("getNombreParentsParEtablissement",caught,"getNombreParentsParEtablissement");
            }

            public void onSuccess(Integer result)
            {
            	asyncCallback.onSuccess(result);
            }
		});
		
	}
    
    public void getNombrePersonnesSupprimeesParEtablissement(String etablissementIdStr, final AsyncCallback<Integer> asyncCallback)
	{
		
		// Deleted-person count; this service call takes only the establishment id.
		annuaireServiceAsync.getNombrePersonnesSupprimeesParEtablissement(etablissementIdStr, new AsyncCallback<Integer>(){

    		public void onFailure(Throwable caught)
            {
    			Log.error("getNombrePersonnesSupprimeesParEtablissement",caught,"getNombrePersonnesSupprimeesParEtablissement");
            }

            public void onSuccess(Integer result)
            {
            	asyncCallback.onSuccess(result);
            }
		});
		
	}
    
    public void getNombreClassesEtablissement(String etablissementIdStr, final AsyncCallback<Integer> asyncCallback)
	{
		
    	// Class count for the establishment, with failures only logged.
    	annuaireServiceAsync.getNombreClassesEtablissement(etablissementIdStr, new AsyncCallback<Integer>(){

    		public void onFailure(Throwable caught)
            {
    			Log.error("getNombreClassesEtablissement",caught,"getNombreClassesEtablissement");
            }

            public void onSuccess(Integer result)
            {
            	asyncCallback.onSuccess(result);
            }
		});
		
	}    
    public void getNombreComptesActifsParEtablissement(String etablissementIdStr, final AsyncCallback<Integer> asyncCallback)
	{
		
    	// Count from the service's getNombreComptesActifsParEtablissement, with failures only
    	// logged.
    	annuaireServiceAsync.getNombreComptesActifsParEtablissement(etablissementIdStr, new AsyncCallback<Integer>(){

    		public void onFailure(Throwable caught)
            {
    			Log.error("getNombreClassesEtablissement",caught,"getNombreClassesEtablissement");
            }

            public void onSuccess(Integer result)
            {
            	asyncCallback.onSuccess(result);
            }
		});
		
	} 
    
    public void getNombreGroupeAdminParEtablissement(String etablissementIdStr,Boolean isGroupeLocal, final AsyncCallback<Integer> asyncCallback)
	{
		
    	// isGroupeLocal is a Boolean object passed as given, so null is also sent unchanged.
    	annuaireServiceAsync.getNombreGroupeAdminParEtablissement(etablissementIdStr,isGroupeLocal, new AsyncCallback<Integer>(){

    		public void onFailure(Throwable caught)
            {
    			Log.error("getNombreGroupeAdminParEtablissement",caught,"getNombreGroupeAdminParEtablissement");
            }

            public void onSuccess(Integer result)
            {
            	asyncCallback.onSuccess(result);
            }
		});
		
	}
    
    public void getPersonneDtoDoublonList(PersonneDto personneDto, final AsyncCallback<List<PersonneDto>> asyncCallback)
    {
    	// Sends the whole PersonneDto and returns the server's list of matching persons; failures
    	// are only logged.
    	annuaireServiceAsync.getPersonneDtoDoublonList(personneDto,
                new AsyncCallback<List<PersonneDto>>()
                {
                   public void onFailure(Throwable caught)
                   {
                	   Log.error("getPersonneDtoDoublonList",caught,"getPersonneDtoDoublonList");
                   }

                   public void onSuccess(List<PersonneDto> result)
                   {
                	   asyncCallback.onSuccess(result);
                   }
                });
    	
    }
    public void getCodePorteurRRA(final AsyncCallback<String> callback){
    	// Fetches a single string from the service with no argument; failures are only logged.
    	annuaireServiceAsync.getCodePorteurRRA(new AsyncCallback<String>(){
    		public void onFailure(Throwable caught){
    			Log.error("Erreur", caught,"Erreur lors de la r\ufffdcup\ufffdration du code porteur RRA");
    		}   	
					public void onSuccess(String result){
						callback.onSuccess(result);
					}
    	});
    }
    public void getAcademieList(final AsyncCallback<List<AcademieData>> callBack) 
	{
		// Academies come from the referentiel service; both outcomes are forwarded without
		// notification or logging.
		referentielServiceAsync.getListAcademies(new AsyncCallback<List<AcademieData>>()
        {
            public void onFailure(Throwable caught)
            {
               	callBack.onFailure(caught);
            }

            public void onSuccess(List<AcademieData> result)
            {
               callBack.onSuccess(result);
            }
        });
	}
    public void getMefDtoParEtablissementParFiliere(String etablissementId, String filiereId)
    {
        // The try block covers only exceptions thrown synchronously while the request is issued;
        // they are reported through the same technical-error notification as server failures. The
        // MEF list is broadcast under MSG_BOX_MEF_FILIERE_LOAD.
        try {
        annuaireServiceAsync.getMefDtoParEtablissementParFiliere(etablissementId, filiereId,
                new AsyncCallback<List<MefData>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                    }

                    public void onSuccess(List<MefData> result)
                    {
                        sendNotification(MSG_BOX_MEF_FILIERE_LOAD, result, null);
                    }
                });
        } catch (Exception e) {
            sendNotification("TechErr_LAUNCH_ACTIVITY",
                    new ErrorCause("Error", CONSTANTES.erreurAnnuaire(),
                            e), null);
        }

    }
    
    public void getMefDtoParEtablissementParFiliere(String etablissementId, String filiereId, final AsyncCallback<List<MefData>> asyncCallback)
    {
        try {
        // Callback form of the previous method: success goes to the given callback, both kinds of
        // error to the technical-error notification.
        annuaireServiceAsync.getMefDtoParEtablissementParFiliere(etablissementId, filiereId,
                new AsyncCallback<List<MefData>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                    }

                    public void onSuccess(List<MefData> result)
                    {
                    	asyncCallback.onSuccess(result);
                    }
                });
        } catch (Exception e) {
            sendNotification("TechErr_LAUNCH_ACTIVITY",
                    new ErrorCause("Error", CONSTANTES.erreurAnnuaire(),
                            e), null);
        }

    }
    
    public void getClasseDtoParEtablissementParFiliereParMef(String etablissementId, String filiereId, String mefId)
    {
        try {
        // Classes for an establishment, filiere and MEF, broadcast under
        // MSG_BOX_CLASSE_MEF_FILIERE_LOAD with the same guard for synchronous errors.
        annuaireServiceAsync.getClasseDtoParEtablissementParFiliereParMef(etablissementId, filiereId, mefId,
                new AsyncCallback<List<ClasseData>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                    }

                    public void onSuccess(List<ClasseData> result)
                    {
                        sendNotification(MSG_BOX_CLASSE_MEF_FILIERE_LOAD, result, null);
                    }
                });
        } catch (Exception e) {
            sendNotification("TechErr_LAUNCH_ACTIVITY",
                    new ErrorCause("Error", CONSTANTES.erreurAnnuaire(),
                            e), null);
        }

    }
    
    public void getClasseDtoParEtablissementParFiliereParMef(String etablissementId, String filiereId, String mefId, final AsyncCallback<List<ClasseData>> asyncCallback)
    {
        try {
        // Callback form of the class query by filiere and MEF.
        annuaireServiceAsync.getClasseDtoParEtablissementParFiliereParMef(etablissementId, filiereId, mefId,
                new AsyncCallback<List<ClasseData>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES.erreurAnnuaire(),
                                        caught), null);
                    }

                    public void onSuccess(List<ClasseData> result)
                    {
                    	asyncCallback.onSuccess(result);
                    }
                });
        } catch (Exception e) {
            sendNotification("TechErr_LAUNCH_ACTIVITY",
                    new ErrorCause("Error", CONSTANTES.erreurAnnuaire(),
                            e), null);
        }

    }


    public void ajouterClasse(String type, List<ClasseData> listeClassesData)
    {
        // No request: the list is broadcast under CLASSE_AJOUTER, and type travels as the
        // notification type rather than in the body.
        sendNotification(CLASSE_AJOUTER, listeClassesData, type);
    }
    
    public void ajouterFiliere(FiliereData filiereData)
    {
        // Broadcasts the filiere under FILIERE_AJOUTER with no type.
        sendNotification(FILIERE_AJOUTER, filiereData, null);
    }

    public void ajouterFiliereMefMatiereClasse(String type, RelClasseMatiereEnseignantData filiereMefMatiereClasseData)
    {
        // Like the other ajouter* methods, only a notification is sent: the relation data is the
        // body and type the notification type.
        sendNotification(FILIERE_MEF_MATIERE_CLASSE_AJOUTER, filiereMefMatiereClasseData, type);
    }

    public void ajouterMef(String type, MefData mefData)
    {
        // Broadcasts the MEF under MEF_AJOUTER with the caller's type.
        sendNotification(MEF_AJOUTER, mefData, type);
    }
    
    public void ajouterDisciplineFonction(String type, RelDisciplineFonctionEtablissementPersEducNatData relDisciplineFonctionEtablissementPersEducNatData)
    {
        // Broadcasts the discipline-function relation under DISCIPLINE_FONCTION_AJOUTER with the
        // caller's type.
        sendNotification(DISCIPLINE_FONCTION_AJOUTER, relDisciplineFonctionEtablissementPersEducNatData, type);
    }
    
    public void ajouterMatiere(String type, MatiereData matiere)
    {
        // Broadcasts the subject under MATIERE_AJOUTER with the caller's type.
        sendNotification(MATIERE_AJOUTER, matiere, type);
    }

    public void ajouterEleveResponsable(EleveResponsableDto eleveResponsableDto)
    {
        // Broadcasts the student-responsable link under ELEVE_RESPONSABLE_AJOUTER with no type.
        sendNotification(ELEVE_RESPONSABLE_AJOUTER, eleveResponsableDto, null);
    }
    
    public void ajouterParentResponsable(ParentsResponsableDto parentsResponsableDto)
    {
        // Broadcasts the parent-responsable link under PARENT_RESPONSABLE_AJOUTER with no type.
        sendNotification(PARENT_RESPONSABLE_AJOUTER, parentsResponsableDto, null);
    }

    public void supprimerPersonne(String personneId, AsyncCallback<Boolean> asyncCallback)
        {
            // The Long constructor parses the id, so a null or non-numeric string throws
            // NumberFormatException here before any request; the caller's callback handles both
            // outcomes.
            annuaireServiceAsync.supprimerPersonne(new Long(personneId), asyncCallback);
        }
    
    public void getPersEducParPersonneId(String personneId, AsyncCallback<PersonnesProfsData> asyncCallback)
    {
        // Pass-through with the caller's callback.
        annuaireServiceAsync.getPersEducParPersonneId(personneId, asyncCallback);
    }

	/**
	 * Static accessors over the profile values shared by all instances; a setter call overwrites
	 * what recuperationConstantes stored, and a later server answer overwrites the setter's value
	 * in turn.
	 */
	public static String getProfilPersonnel() {
		return profilPersonnel;
	}

	public static void setProfilPersonnel(String profilPersonnel) {
		AnnuaireProxy.profilPersonnel = profilPersonnel;
	}
	
	public static String getProfilInvite() {
		return profilInvite;
	}

	public static void setProfilInvite(String profilInvite) {
		AnnuaireProxy.profilInvite = profilInvite;
	}
	
    public void hasLiensAvecEleve(String personneId, AsyncCallback<Boolean> callBack){
    	  	// Long.valueOf parses the id, so a null or non-numeric string throws
    	  	// NumberFormatException before the request.
    	  	annuaireServiceAsync.hasLiensAvecEleve(Long.valueOf(personneId), callBack);
    }
    
    public void getParentParPersonneIdParEtablissement(String id, String id2,AsyncCallback<ParentsData> calbak){
    	// Pass-through with person id first and establishment id second.
    	annuaireServiceAsync.getParentParPersonneIdParEtablissement(id, id2, calbak);
    }
    
    public void getPersEducEtablissementParPersonneID(String personneID, String etablissementID, AsyncCallback<PersonnesProfsData> calbak){
    	// The service receives the establishment id first and the person id second, the reverse of
    	// this method's parameter order.
    	annuaireServiceAsync.getPersEducEtablissementParPersonneID(etablissementID, personneID, calbak);
    }
    
    public void getElevesEtablissementParID(String etablissementStr, String idEleveStr, AsyncCallback<EleveData> calbak){
    	
    	// Pass-through in the same order as the parameters, establishment first.
    	annuaireServiceAsync.getElevesEtablissementParID(etablissementStr, idEleveStr, calbak);
    }

	public void getListeMefsDtoParEtablissementParFiliereParClasse(
			String etablissementId, List<Long> lstClasseId,
            final AsyncCallback<List<MefData>> asyncCallback) {
		
		  try {
		        // Takes a list of class ids; same guard for synchronous errors and same
		        // callback-on-success handling as the other MEF queries.
		        annuaireServiceAsync.getListeMefsDtoParEtablissementParFiliereParClasse(etablissementId, lstClasseId,
		                new AsyncCallback<List<MefData>>()
		                {
		                    public void onFailure(Throwable caught)
		                    {
		                        sendNotification("TechErr_LAUNCH_ACTIVITY",
		                                new ErrorCause("Error", CONSTANTES.erreurAnnuaire(),
		                                        caught), null);
		                    }

		                    public void onSuccess(List<MefData> result)
		                    {
		                    	asyncCallback.onSuccess(result);
		                    }
		                });
		        } catch (Exception e) {
		            sendNotification("TechErr_LAUNCH_ACTIVITY",
		                    new ErrorCause("Error", CONSTANTES.erreurAnnuaire(),
		                            e), null);
		        }

		
	}

}
