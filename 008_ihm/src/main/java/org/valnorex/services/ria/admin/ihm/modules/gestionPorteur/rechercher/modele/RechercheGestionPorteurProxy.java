/*
 * Client-side model for the porteur search. Each method forwards to an asynchronous admin or
 * category service stub taken from ServiceFactory and relays the outcome to the caller's callback.
 * Results are passed on unchanged. Failures of the three list lookups are logged before being
 * handed on, and getTousServices hands failures on without logging. sauvegarderList signals
 * success by calling setStatusOk on the given Vue2View.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.rechercher.modele;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.AdminServiceAsync;
import org.valnorex.services.ria.admin.api.services.ServicesCategorieServiceAsync;
import org.valnorex.services.ria.admin.api.services.data.ServiceData;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class RechercheGestionPorteurProxy extends BaseProxy {

    /**
     * Both stubs are fetched from ServiceFactory when each proxy is constructed. The view builds a
     * new proxy for every load.
     */
    private AdminServiceAsync adminServiceAsync = ServiceFactory.getInstance().getAdminService();
    private ServicesCategorieServiceAsync servicesCategorieServiceAsync = ServiceFactory.getInstance().getCategorieService();


    /**
     * Lists all porteurs with no filter argument. The view's porteur combo uses this as its loader
     * source.
     */
    public void getListPorteur(final AsyncCallback<List<ProfilDto>> async) {
        adminServiceAsync.getListPorteur(new AsyncCallback<List<ProfilDto>>() {
            public void onFailure(Throwable caught) {
                Log.error("Erreur getListPorteur", caught);
                async.onFailure(caught);
            }

            public void onSuccess(List<ProfilDto> result) {
                async.onSuccess(result);
            }
        });
    }


    /**
     * Asks the category service for one porteur's categories. The view passes the selected
     * porteur's label as the key. An exception thrown while issuing the call is caught and printed
     * here, and this method does not call the callback itself in that case.
     */
    public void getListCategories(String porteur, final AsyncCallback<List<ProfilDto>> async) {

        try {


            servicesCategorieServiceAsync.getListCategorie(porteur, new AsyncCallback<List<ProfilDto>>() {
                public void onFailure(Throwable caught) {
                    Log.error("Erreur getListCategories", caught);
                    async.onFailure(caught);
                }

                public void onSuccess(List<ProfilDto> result) {
                    async.onSuccess(result);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Makes the same admin service call as getListPorteur, but with nomDebut passed as an extra
     * argument, which selects the String overload.
     */
    public void getListPorteurDto(String nomDebut, final AsyncCallback<List<ProfilDto>> callback) {
        adminServiceAsync.getListPorteur(nomDebut, new AsyncCallback<List<ProfilDto>>() {
            public void onFailure(Throwable caught) {
                Log.error("Erreur deploiement", caught);
                callback.onFailure(caught);
            }

            public void onSuccess(List<ProfilDto> result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Fetches the ServiceData list for a porteur code. Unlike the other lookups, failures reach
     * the caller without being logged here.
     */
    public void getTousServices(String codePorteur, final AsyncCallback<List<ServiceData>> async) {
        servicesCategorieServiceAsync.getToutService(codePorteur, new AsyncCallback<List<ServiceData>>() {

            public void onFailure(Throwable caught) {
                async.onFailure(caught);
            }

            public void onSuccess(List<ServiceData> result) {
                async.onSuccess(result);
            }
        });
    }

    /**
     * Saves the list for the porteur code. The method returns before the save completes. On
     * success the given Vue2View is switched to its OK status.
     */
    public void sauvegarderList(List<ServiceData> listServiceData,String codePorteur,final Vue2View vue2view) {
        servicesCategorieServiceAsync.sauvegarderListServicePorteur(listServiceData,codePorteur,new AsyncCallback<Object>() {

            public void onFailure(Throwable caught) {
            }

            public void onSuccess(Object result) {
                vue2view.setStatusOk();

            }
        });
    }

}
