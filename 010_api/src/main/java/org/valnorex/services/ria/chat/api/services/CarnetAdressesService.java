package org.valnorex.services.ria.chat.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;

import org.valnorex.services.ria.chat.api.services.dto.FicheDto;

/**
 * Classe serveur de service Carnet adresses.
 *
 */
public interface CarnetAdressesService extends RemoteService
{
    /**
     * Construit la liste des contacts lies par le carnet d'adresses d'un
     * utilisateur
     *
     * @param utilisateurId id de l'utilisateur dont on cherche les contacts
     * liés par le carnet d'adresses
     * @return liste des contacts de l'utilisateur en fiche canonique
     * @throws Exception Exception
     */
    List<FicheDto> getTousContactsCarnetAdressesLies(Long utilisateurId)
            throws Exception;

}
