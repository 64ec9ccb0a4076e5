/*
 * Fetches porteur profiles and their services, and saves a porteur's service list, through the
 * admin and category asynchronous services taken from ServiceFactory. Read methods wrap the
 * caller's callback, log failures in the two profile lookups, and pass results through unchanged.
 * The save reports back on its own instead: success marks the given Vue2View as ok, and failure
 * raises a technical error notification.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.fenetre.model;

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

public class ServicePorteurProxy extends BaseProxy {

	private AdminServiceAsync adminServiceAsync;
	private ServicesCategorieServiceAsync servicesCategorieServiceAsync;
	
	public ServicePorteurProxy() {
		adminServiceAsync = ServiceFactory.getInstance().getAdminService();
		servicesCategorieServiceAsync = ServiceFactory.getInstance().getCategorieService();
	}

	/**
	 * Fetches the porteur profiles with no argument; errors are logged under the deployment error
	 * label before they reach the caller.
	 */
	public void getListPorteur(final AsyncCallback<List<ProfilDto>> async) {

		adminServiceAsync.getListPorteur(new AsyncCallback<List<ProfilDto>>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Erreur deploiement", caught);
				async.onFailure(caught);
			}

			@Override
			public void onSuccess(List<ProfilDto> result) {

				async.onSuccess(result);
			}
		});
	}
	
	/**
	 * Same as getListPorteur, except that it passes nomDebut to the service's overload that takes
	 * a string.
	 */
	public void getListPorteurDto(final String nomDebut, final AsyncCallback<List<ProfilDto>> callback) {


		adminServiceAsync.getListPorteur(nomDebut,new AsyncCallback<List<ProfilDto>>() {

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

	public void getTousServices(final String codePorteur, final AsyncCallback<List<ServiceData>> async) {

		// Failures here are forwarded without being logged.
		servicesCategorieServiceAsync.getToutService(codePorteur,  new AsyncCallback<List<ServiceData>>() {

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
	 * Takes the view itself instead of a callback, so the caller is not told of failures directly.
	 */
	public void sauvegarderList(List<ServiceData> listServiceData,String codePorteur, final Vue2View vue2view){
		// Only a successful save updates the view's status. A failure is logged and reported to the user.
		servicesCategorieServiceAsync.sauvegarderListServicePorteur(listServiceData, codePorteur, new AsyncCallback<Object>() {
			

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Erreur sauvegarde", caught);
				// The ErrorCause carries a title, the localized category error message and the
				// original throwable, and is sent under the notification name
				// TechErr_LAUNCH_ACTIVITY with no type.
				sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", ConstantesProvider.getConstantes()
						.erreurServicesCategorie(), caught), null);
			}

			@Override
			public void onSuccess(Object result) {
				vue2view.setStatusOk();
				
			}
		});
	}
}
