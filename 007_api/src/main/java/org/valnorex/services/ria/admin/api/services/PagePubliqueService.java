/*
 * Server contract for an establishment's GestionPagePubliqueDto and page URL, both keyed by a Long
 * establishment id, and for adding, updating or deleting that record with the String porteurStr.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import org.valnorex.services.ria.admin.api.services.dto.GestionPagePubliqueDto;

/**
 * Service GWT-RPC synchrone. Chaque méthode déclare throws Exception : l'erreur serveur
 * parvient à l'appelant asynchrone par onFailure.
 */
public interface PagePubliqueService extends RemoteService {

    GestionPagePubliqueDto getGestionPagePubliqueEtablissement(Long etablissementId) throws Exception;

    String getURLPagePubliqueEtablissement(Long etablissementId) throws Exception;

    /**
     * Update takes the DTO then porteurStr, while add takes porteurStr then the DTO, so argument
     * positions must be checked.
     */
    void majGestionPagePubliqueEtablissement(GestionPagePubliqueDto gestionPagePubliqueDto, String porteurStr) throws Exception;

    void ajouteGestionPagePubliqueEtablissement(String porteurStr, GestionPagePubliqueDto gestionPagePubliqueDto) throws Exception;

    Boolean isEcolyceePorteur(String porteurStr) throws Exception;

    void supprimeGestionPagePubliqueEtablissement(String porteurStr, Long etablissementId) throws Exception;
}
