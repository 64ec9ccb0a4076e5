package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import org.valnorex.services.ria.admin.api.services.data.ConfigFluxData;

/**
 * Jumeau asynchrone de {@link BrevesDuNetService} : même nom et mêmes paramètres, la réponse arrive par le
 * dernier paramètre.
 */
public interface BrevesDuNetServiceAsync {

    /**
     * The result type is Object because the synchronous method returns void, so onSuccess receives
     * null.
     */
    void sauvegardeConfigFluxDataList(List<ConfigFluxData> configFluxDataList, String etablissementStr, AsyncCallback<Object> callback);

    void getConfigFluxDataListParEtab(String etablissementId, AsyncCallback<List<ConfigFluxData>> callback);
}
