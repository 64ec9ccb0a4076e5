package org.valnorex.services.ria.chat.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.chat.api.services.dto.UserDto;

/**
 * Async twin of PersonneService; signatures must stay in step with it, with the callback appended
 * last.
 */
public interface PersonneServiceAsync
{
    /**
     * Retourne une personne sous forme de UserDto
     *
     * @param idParticipant
     * @param userDtoAsyncCallback
     */
    void getUserDtoParId(String idParticipant, AsyncCallback<UserDto> userDtoAsyncCallback);

    /**
     * Renvoie les UserDto correspondants aux identifiants de la liste.
     *
     *
     * @param idsParticipant
     * @param listAsyncCallback
     */
    void getUserDtoListParIdList(List<String> idsParticipant, AsyncCallback<List<UserDto>> listAsyncCallback);
}
