/*
 * Gives the carrier-management toolbar access to the remote community-admin and directory
 * services. Each search forwards its filters with a null third argument and the admin group id
 * from the group view, then relays the answer to the caller's callback, also raising a
 * technical-error notification on failure. A separate method turns a chosen group list into a
 * notification for the admin view.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.toolbar.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.dto.arbre.FolderTreeModel;
import org.valnorex.services.ria.admin.api.services.AnnuaireServiceAsync;
import org.valnorex.services.ria.admin.api.services.CommunauteAdminServiceAsync;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.groupe.vueGroupeEnt.view.VueGrpEntView;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;

public class ToolBarGestionPorteurProxy extends BaseProxy {

    public static final String NAME = ToolBarGestionPorteurProxy.class.getName();

    private CommunauteAdminServiceAsync communauteAdminServiceAsync;

    private AnnuaireServiceAsync annuaireServiceAsync;

    /**
     * Both service handles come from the shared service factory once, at construction, and are
     * reused by every later call.
     */
    public ToolBarGestionPorteurProxy() {
        super(NAME);
        communauteAdminServiceAsync = ServiceFactory.getInstance().getCommunauteAdminService();
        annuaireServiceAsync= ServiceFactory.getInstance().getAnnuaireService();
    }

    private static final ConstantesServices CONSTANTES
            = ConstantesProvider.getConstantes();
    /**
     * Name of the notification that carries the group list sent by
     * ajouterListGroupeScolariteVersGroupeEnt; listeners must match on this exact string.
     */
    public static final String NOTIFICATION_AJOUT_GESTION_GROUPE_ADMIN_VIEW = "NOTIFICATION_AJOUT_GESTION_GROUPE_ADMIN_VIEW";


    //Gestion User ADMIN

    public void getRechercheUtilisateur(String profilsRecherches, String proprietesRecherche, final AsyncCallback<List<? extends FolderTreeModel>> callBack) {
        // The admin group id is read when the search starts, so each search uses whatever value
        // the group view holds at that moment.
        communauteAdminServiceAsync.getRechercheUtilisateur(profilsRecherches, proprietesRecherche, null, VueGrpEntView.getIdGroupeAdmin(), new AsyncCallback<List<? extends FolderTreeModel>>() {
            @Override
            public void onFailure(Throwable throwable) {
                // The caller is told first, then a notification named TechErr_LAUNCH_ACTIVITY
                // carries an ErrorCause built from the directory-error message and the exception,
                // so the caller's failure handling runs before the error notification is sent.
                callBack.onFailure(throwable);
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), throwable),
                        null
                );
            }

            @Override
            public void onSuccess(List<? extends FolderTreeModel> resultat) {
                callBack.onSuccess(resultat);
            }
        });
    }

    public void getRechercheGroupe(String groupesRecherches, String proprietesRecherche, final AsyncCallback<List<? extends FolderTreeModel>> callBack) {
        // Same flow as the user search, with the group filter in place of the profile filter.
        communauteAdminServiceAsync.getRechercheGroupe(groupesRecherches, proprietesRecherche, null, VueGrpEntView.getIdGroupeAdmin(), new AsyncCallback<List<? extends FolderTreeModel>>() {
            @Override
            public void onFailure(Throwable throwable) {
                callBack.onFailure(throwable);
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), throwable),
                        null
                );
            }

            @Override
            public void onSuccess(List<? extends FolderTreeModel> folderTreeModels) {
                callBack.onSuccess(folderTreeModels);
            }
        });
    }

    public void ajouterListGroupeScolariteVersGroupeEnt(List<FolderTreeModel> group) {

        // Sends the list as the notification body with a null type and makes no remote call.
        sendNotification(ToolBarGestionPorteurProxy.NOTIFICATION_AJOUT_GESTION_GROUPE_ADMIN_VIEW, group,null);
    }

    public void getEtablissements(String nomEtab, final AsyncCallback<List<EtablissementBaseModel>> callBack) {

        // Unlike the searches, a failure here is only passed to the caller and raises no error
        // notification.
        annuaireServiceAsync.getEtablissements(nomEtab, new AsyncCallback<List<EtablissementBaseModel>>() {
            @Override
            public void onFailure(Throwable throwable) {
                callBack.onFailure(throwable);
            }

            @Override
            public void onSuccess(List<EtablissementBaseModel> etablissements) {
                callBack.onSuccess(etablissements);
            }
        });

    }
}
