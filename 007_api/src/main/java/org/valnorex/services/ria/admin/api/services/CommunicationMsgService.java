package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import org.valnorex.services.ria.admin.api.services.dto.CommunicationMessagerieDto;

/**
 * Service GWT-RPC synchrone. Chaque méthode déclare throws Exception : l'erreur serveur
 * parvient à l'appelant asynchrone par onFailure.
 */
public interface CommunicationMsgService extends RemoteService {

    CommunicationMessagerieDto parametreMessagerieEtablissement(String etablissementIdStr) throws Exception;

    /**
     * The whole DTO is sent in one request, so every field it holds must be GWT-serializable.
     */
    void sauvegardeCommunicationMessagerieDto(CommunicationMessagerieDto communicationMessagerieDto) throws Exception;
}
