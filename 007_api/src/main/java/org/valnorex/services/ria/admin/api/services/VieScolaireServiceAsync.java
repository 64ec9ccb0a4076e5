package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import org.valnorex.services.ria.admin.api.services.data.AbonnementData;
import org.valnorex.services.ria.admin.api.services.data.RessourceData;

/**
 * Jumeau asynchrone de {@link VieScolaireService} : même nom et mêmes paramètres, la réponse arrive par le
 * dernier paramètre.
 */
public interface VieScolaireServiceAsync {

    void getLogiciels(String etablissementId, AsyncCallback<List<RessourceData>> callback);

    void sauvegardeLogicielVieScolaire(List<RessourceData> dataList, String etablissementId, AsyncCallback<Object> callback);

    /**
     * The parameters keep the synchronous order, establishment first, then code. AbonnementData
     * arrives in onSuccess.
     */
    void getAbonnementParEtablissementParCode(String etablissementId, String code, AsyncCallback<AbonnementData> callback);
}
