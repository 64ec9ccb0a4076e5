package org.valnorex.services.ria.chat.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.chat.api.services.dto.FicheDto;

/**
 * Interface asynchrone du service d'accès au carnet d'adresses
 *
 */
public interface CarnetAdressesServiceAsync
{
    /**
     * Construit la liste des contacts lies par le carnet d'adresses d'un
     * utilisateur
     *
     * @param utilisateurId        id de l'utilisateur dont on cherche les contacts
     *                             liés par le carnet d'adresses
     * @param fichesAsyncCallback callback
     */
    void getTousContactsCarnetAdressesLies(Long utilisateurId,
                                    AsyncCallback<List<FicheDto>> fichesAsyncCallback);

}
