/*
 * Server contract for paged lists of EtabDeploiementData and FichierDeploiementData, and for
 * saving edited lists of them. Both list calls take offset and limit as primitive ints, so a page
 * window is always sent, along with one filter String. Results come back as GXT PagingLoadResult
 * pages.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import com.extjs.gxt.ui.client.data.PagingLoadResult;
import java.util.List;
import org.valnorex.services.ria.admin.api.services.data.EtabDeploiementData;
import org.valnorex.services.ria.admin.api.services.data.FichierDeploiementData;

/**
 * Service GWT-RPC synchrone. Chaque méthode déclare throws Exception : l'erreur serveur
 * parvient à l'appelant asynchrone par onFailure.
 */
public interface DeploiementService extends RemoteService {

    PagingLoadResult<EtabDeploiementData> getEtablissementDeploiementDataList(int offset, int limit, String motRecherche) throws Exception;

    PagingLoadResult<FichierDeploiementData> getFichierDeploiementDataList(int offset, int limit, String etablissement) throws Exception;

    /**
     * Each update takes the whole edited list in one call and returns nothing, so the client
     * learns only overall success or one failure, never a per-item outcome.
     */
    void updateEtablissementDeploiementData(List<EtabDeploiementData> liste) throws Exception;

    void updateFichierDeploiementData(List<FichierDeploiementData> liste) throws Exception;
}
