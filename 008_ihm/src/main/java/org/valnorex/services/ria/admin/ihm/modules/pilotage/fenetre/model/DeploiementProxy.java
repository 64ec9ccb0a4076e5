/*
 * Gives the deployment screens paged reads and bulk updates of establishment and file deployment
 * data. Each call is forwarded to the asynchronous deployment service obtained from ServiceFactory
 * in the constructor. Results come back only through the caller's AsyncCallback, never as return
 * values.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.fenetre.model;

import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.DeploiementServiceAsync;
import org.valnorex.services.ria.admin.api.services.data.EtabDeploiementData;
import org.valnorex.services.ria.admin.api.services.data.FichierDeploiementData;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class DeploiementProxy extends BaseProxy {

	private DeploiementServiceAsync deploiementServiceAsync;

	public DeploiementProxy() {
		if (deploiementServiceAsync == null) {
			deploiementServiceAsync = ServiceFactory.getInstance().getDeploiementService();
		}
	}
	/**
	 * offset and limit select the page, and motRecherche is passed through as the search term.
	 * Failures are logged before being handed to the caller, and a successful page is forwarded
	 * unchanged.
	 */
	public void getEtablissementDeploiementDataList(final int offset, final int limit, final String motRecherche,
			final AsyncCallback<PagingLoadResult<EtabDeploiementData>> async) {

		deploiementServiceAsync.getEtablissementDeploiementDataList(offset, limit, motRecherche,
				new AsyncCallback<PagingLoadResult<EtabDeploiementData>>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Erreur deploiement", caught);
				async.onFailure(caught);
			}

			@Override
			public void onSuccess(PagingLoadResult<EtabDeploiementData> result) {

				async.onSuccess(result);
			}
		});
	}

	public void getFichierDeploiementDataList(final int offset, final int limit, final String etablissement,
			final AsyncCallback<PagingLoadResult<FichierDeploiementData>> async){

		// Unlike the establishment list, this passes the caller's callback straight to the
		// service, so a failure here is not logged.
		deploiementServiceAsync.getFichierDeploiementDataList(offset, limit, etablissement, async);
	}
	
	/**
	 * Each list is sent to the service in a single call, and the caller's callback receives the
	 * outcome.
	 */
	public void 	updateFichierDeploiementData(final List<FichierDeploiementData> liste,AsyncCallback<Object> async){
		deploiementServiceAsync.updateFichierDeploiementData(liste, async);
	}
	
	public void updateEtablissementDeploiementData(final List<EtabDeploiementData> liste, AsyncCallback<Object> asyncCallback) {
		deploiementServiceAsync.updateEtablissementDeploiementData(liste, asyncCallback);
		
	}
	
	
}
