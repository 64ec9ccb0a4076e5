/*
 * Serves as the model side of the group toolbar by wrapping asynchronous server calls for user and
 * group searches, establishment lists and porteur lists, and passing each result to the caller's
 * callback. The two searches read the admin group id from one of two views, chosen by a local
 * flag. When a search fails, it also sends a technical error notification. The three ajouter
 * methods make no server call and only send a notification carrying the given list. The proxy is
 * registered under NAME, which other code uses to retrieve it.
 */
package org.valnorex.services.ria.admin.ihm.modules.groupe.toolBar.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.dto.arbre.FolderTreeModel;
import org.valnorex.services.ria.admin.api.services.AdminServiceAsync;
import org.valnorex.services.ria.admin.api.services.AnnuaireServiceAsync;
import org.valnorex.services.ria.admin.api.services.CommunauteAdminServiceAsync;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.AbstractGroupesView;
import org.valnorex.services.ria.admin.ihm.modules.groupe.vueGroupeEnt.view.VueGrpEntView;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;

public class ToolBarGrpProxy extends BaseProxy {

    /**
     * NAME is a static field, so it is set when the class loads, before any constructor runs, even
     * though it is declared below.
     */
    public ToolBarGrpProxy() {
        super(NAME);
    }

    public static final String NAME = ToolBarGrpProxy.class.getName();

    /**
     * Service stubs are fetched from ServiceFactory when each proxy instance is created and are
     * kept for the life of that proxy.
     */
    private CommunauteAdminServiceAsync communauteAdminServiceAsync = ServiceFactory.getInstance().getCommunauteAdminService();
    private AnnuaireServiceAsync annuaireServiceAsync = ServiceFactory.getInstance().getAnnuaireService();
    private AdminServiceAsync adminServiceAsync     =   ServiceFactory.getInstance().getAdminService();


    /**
     * Shared message provider. erreurAnnuaire() supplies the text used in the search error
     * notifications.
     */
    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

    /**
     * Notification names sent by the ajouter methods. Handlers must register under these exact
     * strings.
     */
    public static final String NOTIFICATION_AJOUT_GESTION_GROUPE_ADMIN_VIEW = "NOTIFICATION_AJOUT_GESTION_GROUPE_ADMIN_VIEW";
    public static final String NOTIFICATION_AJOUT_GROUPE_LOCAUX_VIEW = "NOTIFICATION_AJOUT_GROUPE_LOCAUX_VIEW";
    public static final String NOTIFICATION_AJOUT_GROUPE_ETENDUS_VIEW = "NOTIFICATION_AJOUT_GROUPE_ETENDUS_VIEW";

    //Appel Services Serveur
    //-----------------------
    public void getRechercheUtilisateur(String motRecherche,
                                        String etablissementId,
                                        String codePorteur,
                                        boolean local,
                                        final AsyncCallback<List<? extends FolderTreeModel>> async) {

        // The empty initial value is always overwritten. With local=true the id comes from
        // AbstractGroupesView, and with local=false it comes from VueGrpEntView, in both cases
        // through static getters.
        String idGroupe = "";
        if(local){
            idGroupe = AbstractGroupesView.getIdGroupeAdmin();
        }else{
            idGroupe = VueGrpEntView.getIdGroupeAdmin();
        }
        communauteAdminServiceAsync.getRechercheUtilisateur(motRecherche,
                etablissementId, codePorteur, idGroupe, new AsyncCallback<List<? extends FolderTreeModel>>() {

                    public void onFailure(Throwable caught) {
                        // The caller's onFailure runs before the error notification is sent. That
                        // notification carries an ErrorCause with the title Error, the
                        // erreurAnnuaire text and the original exception.
                        async.onFailure(caught);
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
                    }

                    public void onSuccess(List<? extends FolderTreeModel> result) {
                        async.onSuccess(result);
                    }
                });
    }

    /**
     * Follows the same flow as getRechercheUtilisateur, including the choice of group id and the
     * error notification, but calls the server's group search.
     */
    public void getRechercheGroupe(String motRecherche,
                                   String etablissementId,
                                   String codePorteur,
                                   boolean local,
                                   final AsyncCallback<List<? extends FolderTreeModel>> async) {

        String idGroupe = "";
        if(local){
            idGroupe = AbstractGroupesView.getIdGroupeAdmin();
        }else{
            idGroupe = VueGrpEntView.getIdGroupeAdmin();
        }
        communauteAdminServiceAsync.getRechercheGroupe(motRecherche, etablissementId,
                codePorteur, idGroupe, new AsyncCallback<List<? extends FolderTreeModel>>() {

                    public void onFailure(Throwable caught) {
                        async.onFailure(caught);
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
                    }

                    public void onSuccess(List<? extends FolderTreeModel> result) {
                        async.onSuccess(result);
                    }
                });
    }

    /**
     * The list becomes the notification body as given, with no server call and no checks, so a
     * null or empty list is forwarded as well.
     */
    public void ajouterListGroupeScolariteVersGroupeEnt(List<FolderTreeModel> listAjout) {
        sendNotification(NOTIFICATION_AJOUT_GESTION_GROUPE_ADMIN_VIEW, listAjout, null);
    }


    public void ajouterListGroupeScolariteVersGroupeLocaux(List<FolderTreeModel> listAjout) {
        sendNotification(NOTIFICATION_AJOUT_GROUPE_LOCAUX_VIEW, listAjout, null);
    }

    public void ajouterListGroupeScolariteVersGroupeEtendus(List<FolderTreeModel> listAjout) {
        sendNotification(NOTIFICATION_AJOUT_GROUPE_ETENDUS_VIEW, listAjout, null);
    }

    /**
     * Unlike the searches, a failure here reaches only the caller and sends no error notification.
     */
    public void getEtablissements(String codePorteur, String nom, final AsyncCallback<List<EtablissementBaseModel>> callBack) {
        annuaireServiceAsync.getEtablissements(codePorteur, nom, new AsyncCallback<List<EtablissementBaseModel>>() {

            public void onFailure(Throwable caught) {
                callBack.onFailure(caught);
            }

            public void onSuccess(List<EtablissementBaseModel> result) {
                callBack.onSuccess(result);
            }
        });
    }

    /**
     * Passes nomDebut to the server's getListPorteur and relays the ProfilDto list or the failure
     * unchanged to the caller.
     */
    public void getListPorteurDto(String nomDebut, final AsyncCallback<List<ProfilDto>> callback) {
        adminServiceAsync.getListPorteur(nomDebut, new AsyncCallback<List<ProfilDto>>() {

            public void onFailure(Throwable caught) {
                callback.onFailure(caught);
            }

            public void onSuccess(List<ProfilDto> result) {
                callback.onSuccess(result);
            }
        });
    }
}
