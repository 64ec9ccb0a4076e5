package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;
import org.valnorex.services.ria.admin.api.services.data.ConfigFluxData;

/**
 * Service GWT-RPC synchrone. Chaque méthode déclare throws Exception : l'erreur serveur
 * parvient à l'appelant asynchrone par onFailure.
 */
public interface BrevesDuNetService extends RemoteService {

    /**
     * Both arguments are sent by GWT serialization, so ConfigFluxData must stay serializable for
     * this call to work.
     */
    void sauvegardeConfigFluxDataList(List<ConfigFluxData> configFluxDataList, String etablissementStr) throws Exception;

    List<ConfigFluxData> getConfigFluxDataListParEtab(String etablissementId) throws Exception;
}
