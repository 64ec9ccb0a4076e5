package org.valnorex.services.ria.chat.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;

import org.valnorex.services.ria.chat.api.services.dto.UserDto;

/**
 * Classe service d'accès aux personnes.
 *
 */
public interface PersonneService extends RemoteService
{
    /**
     * Renvoie une personne sous forme de UserDto à partir de son identifiant.
     *
     * @param idParticipant identifiant de la personne
     * @return une personne sous forme de UserDto
     * @throws Exception
     */
    UserDto getUserDtoParId(String idParticipant) throws Exception;

    /**
     * Retourne les UserDto correspondants aux identifiants de la liste.
     *
     * @param idsParticipant identifiants des personnes
     * @return les UserDto correspondants
     */
    List<UserDto> getUserDtoListParIdList(List<String> idsParticipant) throws Exception;
}
