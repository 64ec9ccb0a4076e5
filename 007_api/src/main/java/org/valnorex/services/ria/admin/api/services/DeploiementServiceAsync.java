/*
 * Client twin of DeploiementService for paged grids. A page request returns at once, and the
 * PagingLoadResult arrives in the callback; its offset and total length let a paging control work
 * out the current page and the page count.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import com.extjs.gxt.ui.client.data.PagingLoadResult;
import java.util.List;
import org.valnorex.services.ria.admin.api.services.data.EtabDeploiementData;
import org.valnorex.services.ria.admin.api.services.data.FichierDeploiementData;

/**
 * Jumeau asynchrone de {@link DeploiementService} : même nom et mêmes paramètres, la réponse arrive par le
 * dernier paramètre.
 */
public interface DeploiementServiceAsync {

    void getEtablissementDeploiementDataList(int offset, int limit, String motRecherche, AsyncCallback<PagingLoadResult<EtabDeploiementData>> callback);

    void getFichierDeploiementDataList(int offset, int limit, String etablissement, AsyncCallback<PagingLoadResult<FichierDeploiementData>> callback);

    /**
     * AsyncCallback<Object> here only reports that the whole list was handled or that the call
     * failed. No updated rows come back, so the grid must reload to show them.
     */
    void updateEtablissementDeploiementData(List<EtabDeploiementData> liste, AsyncCallback<Object> callback);

    void updateFichierDeploiementData(List<FichierDeploiementData> liste, AsyncCallback<Object> callback);
}
