package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.valnorex.services.ria.admin.api.services.dto.CommunicationMessagerieDto;

/**
 * Jumeau asynchrone de {@link CommunicationMsgService} : même nom et mêmes paramètres, la réponse arrive par le
 * dernier paramètre.
 */
public interface CommunicationMsgServiceAsync {

    void parametreMessagerieEtablissement(String etablissementIdStr, AsyncCallback<CommunicationMessagerieDto> callback);

    /**
     * The callback is typed Object because the save returns void, so onSuccess only signals
     * completion with null.
     */
    void sauvegardeCommunicationMessagerieDto(CommunicationMessagerieDto communicationMessagerieDto, AsyncCallback<Object> callback);
}
