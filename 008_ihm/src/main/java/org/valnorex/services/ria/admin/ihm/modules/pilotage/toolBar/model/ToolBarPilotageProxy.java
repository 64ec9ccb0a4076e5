/*
 * Holds the remote calls behind the pilotage toolbar. Two search methods and an establishment
 * lookup wrap asynchronous service calls and pass results back to the caller's callback, while
 * another method hands a list to the views through a notification. The service handles are taken
 * from the ServiceFactory singleton when the proxy is built. Both searches are limited to the
 * admin group id, which is read from VueGrpEntView at call time. On a search failure the caller is
 * told first and a technical-error notification follows; the establishment lookup only relays the
 * failure.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.toolBar.model;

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

/**
 * Proxy de la barre d'outils du pilotage.
 * <p/>
 * <pre>
 */
@SuppressWarnings("unchecked")
public class ToolBarPilotageProxy extends BaseProxy {

    /**
     * Nom du proxy local
     */
    public static final String NAME = ToolBarPilotageProxy.class.getName();

    /**
     * Service
     */
    private CommunauteAdminServiceAsync communauteAdminServiceAsync
            = ServiceFactory.getInstance().getCommunauteAdminService();

    /**
     * Service de l'annuaire
     */
    private AnnuaireServiceAsync annuaireServiceAsync
            = ServiceFactory.getInstance().getAnnuaireService();

    /**
     * Registers under NAME, the fully qualified class name, which is the key other code uses to
     * retrieve this proxy.
     */
    public ToolBarPilotageProxy() {
        super(NAME);
    }

    /**
     * Les constantes
     */
    private static final ConstantesServices CONSTANTES
            = ConstantesProvider.getConstantes();
    /**
     * Notification name sent by ajouterListGroupeScolariteVersGroupeEnt; any listener registered
     * for this string receives the list as the notification body.
     */
    public static final String NOTIFICATION_AJOUT_GESTION_GROUPE_ADMIN_VIEW
            = "NOTIFICATION_AJOUT_GESTION_GROUPE_ADMIN_VIEW";

    public void getRechercheUtilisateur(String motRecherche,
                                        String etablissementId,
                                        final AsyncCallback<List<? extends FolderTreeModel>> async) {

        // The user search is scoped to the admin group id just like the group search below, and
        // this proxy always passes null as the third argument.
        communauteAdminServiceAsync.getRechercheUtilisateur(motRecherche, etablissementId, null,
                VueGrpEntView.getIdGroupeAdmin(),
                new AsyncCallback<List<? extends FolderTreeModel>>() {
                    @Override
                    public void onFailure(Throwable caught) {
                        // The caller's callback runs first, then the error is reported through the
                        // TechErr_LAUNCH_ACTIVITY notification with the annuaire error message and
                        // the original throwable.
                        async.onFailure(caught);
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES.
                                        erreurAnnuaire(), caught), null);
                    }

                    @Override
                    public void onSuccess(List<? extends FolderTreeModel> result) {
                        async.onSuccess(result);
                    }
                });
    }

    public void getRechercheGroupe(String motRecherche,
                                   String etablissementId,
                                   final AsyncCallback<List<? extends FolderTreeModel>> async) {
        //recherche possible uniquement dans le groupe admin
        //tous les autres groupe ne doivent pas être recherchés
        communauteAdminServiceAsync.getRechercheGroupe(motRecherche, etablissementId, null, VueGrpEntView.getIdGroupeAdmin(),
                new AsyncCallback<List<? extends FolderTreeModel>>() {
                    @Override
                    public void onFailure(Throwable caught) {
                        // Same failure path as the user search: caller first, then the
                        // technical-error notification.
                        async.onFailure(caught);
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES.
                                        erreurAnnuaire(), caught), null);
                    }

                    @Override
                    public void onSuccess(List<? extends FolderTreeModel> result) {
                        async.onSuccess(result);
                    }
                });
    }

    /**
     * Sends the list as the notification body with a null type; nothing is checked here, so an
     * empty or null list is forwarded as is.
     */
    public void ajouterListGroupeScolariteVersGroupeEnt(List<FolderTreeModel> listAjout) {
        sendNotification(NOTIFICATION_AJOUT_GESTION_GROUPE_ADMIN_VIEW, listAjout, null);

    }

    public void getEtablissements(
            String nom,
            final AsyncCallback<List<EtablissementBaseModel>> callBack) {
        // Unlike the searches, a failure here sends no error notification, so the caller must
        // report it.
        annuaireServiceAsync.getEtablissements(nom, new AsyncCallback<List<EtablissementBaseModel>>() {
            @Override
            public void onFailure(Throwable caught) {
                callBack.onFailure(caught);
            }

            @Override
            public void onSuccess(List<EtablissementBaseModel> result) {
                callBack.onSuccess(result);
            }
        });
    }
}
