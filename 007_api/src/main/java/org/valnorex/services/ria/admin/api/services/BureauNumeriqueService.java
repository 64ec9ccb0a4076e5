package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import org.valnorex.services.ria.admin.api.services.dto.EspaceTravailDto;

/**
 * Service GWT-RPC synchrone. Chaque méthode déclare throws Exception : l'erreur serveur
 * parvient à l'appelant asynchrone par onFailure.
 */
public interface BureauNumeriqueService extends RemoteService {

    EspaceTravailDto getEspaceStockage(String etablissementId) throws Exception;

    /**
     * Returns nothing, so the caller learns of success only through onSuccess on the asynchronous
     * twin.
     */
    void majEspaceStockage(EspaceTravailDto espaceStockageDto) throws Exception;
}
