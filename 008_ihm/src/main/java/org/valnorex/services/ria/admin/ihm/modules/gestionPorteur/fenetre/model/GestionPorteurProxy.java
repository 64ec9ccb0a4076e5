package org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.fenetre.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.AdminServiceAsync;
import org.valnorex.services.ria.admin.api.services.ServicesCategorieServiceAsync;
import org.valnorex.services.ria.admin.api.services.data.ServiceData;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Both service stubs are fetched once per proxy instance, when it is constructed, and reused by
 * every call below.
 */
public class GestionPorteurProxy extends BaseProxy {

    private AdminServiceAsync adminServiceAsync = ServiceFactory.getInstance()
            .getAdminService();
    private ServicesCategorieServiceAsync servicesCategorieServiceAsync = ServiceFactory.getInstance()
            .getCategorieService();


    /**
     * Retourne la liste de tous les porteurs
     *
     * @param async
     */
    public void getListPorteur(
            final AsyncCallback<List<ProfilDto>> async) {
        // Requests the full list of porteurs with no filter.
        adminServiceAsync.getListPorteur(
                new AsyncCallback<List<ProfilDto>>() {
                    public void onFailure(Throwable caught) {
                        // A failure is logged before it is forwarded, so the caller's callback
                        // still gets the same Throwable.
                        Log.error("Erreur deploiement", caught);
                        async.onFailure(caught);
                    }

                    public void onSuccess(List<ProfilDto> result) {
                        async.onSuccess(result);
                    }
                }
        );
    }

    /**
     * Récupère la liste des porteur Dto
     *
     * @param nomDebut
     * @param callback
     */
    public void getListPorteurDto(String nomDebut, final AsyncCallback<List<ProfilDto>> callback) {
        // Same remote method as the full list, but filtered by the leading part of the name given
        // in nomDebut.
        adminServiceAsync.getListPorteur(nomDebut, new AsyncCallback<List<ProfilDto>>() {
            @Override
            public void onFailure(Throwable caught) {
                Log.error("Erreur deploiement", caught);
                callback.onFailure(caught);
            }

            @Override
            public void onSuccess(List<ProfilDto> result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Récupère tous les services et catégories d'un porteur.
     *
     * @param codePorteur
     * @param async
     */
    public void getTousServices(String codePorteur,
                                final AsyncCallback<List<ServiceData>>
                                        async) {
        // Unlike the porteur lookups, a failure here is forwarded without being logged.
        servicesCategorieServiceAsync.getToutService(codePorteur,
                new AsyncCallback<List<ServiceData>>() {
                    @Override
                    public void onFailure(Throwable caught) {
                        async.onFailure(caught);
                    }

                    @Override
                    public void onSuccess(List<ServiceData> result) {
                        async.onSuccess(result);
                    }
                });
    }

    /**
     * Appelle le service pour Sauvegarder les services et catégories d'un porteur
     *
     * @param listServiceData
     * @param codePorteur
     * @param vue2view
     */
    public void sauvegarderList(List<ServiceData> listServiceData, String codePorteur, final Vue2View vue2view) {
        // Sends the whole list and the porteur code in one call. Only a success reaches the view,
        // which is then marked as saved; a failure is logged and shown as a technical error.
        servicesCategorieServiceAsync.sauvegarderListServicePorteur(listServiceData,
                codePorteur, new AsyncCallback<Object>() {
                    @Override
                    public void onFailure(Throwable caught) {
                        Log.error("Erreur sauvegarde", caught);
                        sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error",
                                ConstantesProvider.getConstantes().erreurServicesCategorie(), caught), null);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        vue2view.setStatusOk();

                    }
                });
    }
}
