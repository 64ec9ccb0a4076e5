/*
 * Declares the client-side calls that read and save an AnnuaireDto list, a ChatProfilDto and a
 * ChatRoleDto. Each method returns at once and hands its result, or the server error, to the
 * AsyncCallback passed last. GWT pairs this interface with CommunicationService by method name and
 * parameter list, so a signature change must be made in both.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import org.valnorex.services.ria.admin.api.services.dto.AnnuaireDto;
import org.valnorex.services.ria.admin.api.services.dto.ChatProfilDto;
import org.valnorex.services.ria.admin.api.services.dto.ChatRoleDto;

/**
 * Jumeau asynchrone de {@link CommunicationService} : même nom et mêmes paramètres, la réponse arrive par le
 * dernier paramètre.
 */
public interface CommunicationServiceAsync {

    void parametreAnnuaireDroitsConsultation(String etablissementIdStr, AsyncCallback<List<AnnuaireDto>> callback);

    /**
     * The save calls use AsyncCallback<Object>, so onSuccess only marks completion and its
     * argument carries no typed value.
     */
    void sauvegardeAnnuaireDtoDroitsConsultation(List<AnnuaireDto> liste, String etablissementIdStr, AsyncCallback<Object> callback);

    void sauvegarderChatProfilDto(ChatProfilDto chatProfilDto, AsyncCallback<Object> callback);

    /**
     * Both chat getters take an educId String, while the annuaire calls take etablissementIdStr;
     * every id here travels as a String.
     */
    void getChatProfilDtoParEtablissement(String educId, AsyncCallback<ChatProfilDto> callback);

    void sauvegarderChatRoleDto(ChatRoleDto chatRoleDto, AsyncCallback<Object> callback);

    void getChatRoleDtoParEtablissement(String educId, AsyncCallback<ChatRoleDto> callback);
}
