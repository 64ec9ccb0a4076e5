package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;
import org.valnorex.services.ria.admin.api.services.data.AbonnementData;
import org.valnorex.services.ria.admin.api.services.data.RessourceData;

/**
 * Service GWT-RPC synchrone. Chaque méthode déclare throws Exception : l'erreur serveur
 * parvient à l'appelant asynchrone par onFailure.
 */
public interface CahierDeTextesService extends RemoteService {

    List<RessourceData> getLogiciels(String etablissementId) throws Exception;

    void sauvegardeLogicielVieScolaire(List<RessourceData> dataList, String etablissementId) throws Exception;

    /**
     * Both parameters are Strings. Swapping etablissementId and code still compiles, so the order
     * must match every caller and the asynchronous twin.
     */
    AbonnementData getAbonnementParEtablissementParCode(String etablissementId, String code) throws Exception;
}
