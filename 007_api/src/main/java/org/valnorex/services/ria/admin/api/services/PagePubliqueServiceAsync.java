/*
 * Browser twin of PagePubliqueService. Its write calls report only success or failure through
 * AsyncCallback<Object>, so the caller re-reads the record with
 * getGestionPagePubliqueEtablissement to see the server's state.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.valnorex.services.ria.admin.api.services.dto.GestionPagePubliqueDto;

/**
 * Jumeau asynchrone de {@link PagePubliqueService} : même nom et mêmes paramètres, la réponse arrive par le
 * dernier paramètre.
 */
public interface PagePubliqueServiceAsync {

    void getGestionPagePubliqueEtablissement(Long etablissementId, AsyncCallback<GestionPagePubliqueDto> callback);

    void getURLPagePubliqueEtablissement(Long etablissementId, AsyncCallback<String> callback);

    void majGestionPagePubliqueEtablissement(GestionPagePubliqueDto gestionPagePubliqueDto, String porteurStr, AsyncCallback<Object> callback);

    void ajouteGestionPagePubliqueEtablissement(String porteurStr, GestionPagePubliqueDto gestionPagePubliqueDto, AsyncCallback<Object> callback);

    /**
     * The answer arrives as a boxed Boolean, whose type allows null as well as true and false.
     */
    void isEcolyceePorteur(String porteurStr, AsyncCallback<Boolean> callback);

    void supprimeGestionPagePubliqueEtablissement(String porteurStr, Long etablissementId, AsyncCallback<Object> callback);
}
