package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.valnorex.services.ria.admin.api.services.dto.EspaceTravailDto;

/**
 * Jumeau asynchrone de {@link BureauNumeriqueService} : même nom et mêmes paramètres, la réponse arrive par le
 * dernier paramètre.
 */
public interface BureauNumeriqueServiceAsync {

    void getEspaceStockage(String etablissementId, AsyncCallback<EspaceTravailDto> callback);

    /**
     * Object stands for the void result of majEspaceStockage, so onSuccess is called with null.
     */
    void majEspaceStockage(EspaceTravailDto espaceStockageDto, AsyncCallback<Object> callback);
}
