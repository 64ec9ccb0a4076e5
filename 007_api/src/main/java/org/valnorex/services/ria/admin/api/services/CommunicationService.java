/*
 * Declares the synchronous GWT-RPC calls for directory consultation rights and chat settings.
 * Consultation rights are read and saved as a list of AnnuaireDto for an establishment id string.
 * Chat profile and role settings are each read by an educId string and saved as a single DTO.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;
import org.valnorex.services.ria.admin.api.services.dto.AnnuaireDto;
import org.valnorex.services.ria.admin.api.services.dto.ChatProfilDto;
import org.valnorex.services.ria.admin.api.services.dto.ChatRoleDto;

/**
 * Service GWT-RPC synchrone. Chaque méthode déclare throws Exception : l'erreur serveur
 * parvient à l'appelant asynchrone par onFailure.
 */
public interface CommunicationService extends RemoteService {

    List<AnnuaireDto> parametreAnnuaireDroitsConsultation(String etablissementIdStr) throws Exception;

    /**
     * Saves the whole list for one establishment, the same shape that
     * parametreAnnuaireDroitsConsultation returns.
     */
    void sauvegardeAnnuaireDtoDroitsConsultation(List<AnnuaireDto> liste, String etablissementIdStr) throws Exception;

    void sauvegarderChatProfilDto(ChatProfilDto chatProfilDto) throws Exception;

    /**
     * Looks up by the educId string; the matching save method takes only the DTO.
     */
    ChatProfilDto getChatProfilDtoParEtablissement(String educId) throws Exception;

    void sauvegarderChatRoleDto(ChatRoleDto chatRoleDto) throws Exception;

    /**
     * Uses the same educId lookup and DTO-only save pattern as the chat profile methods.
     */
    ChatRoleDto getChatRoleDtoParEtablissement(String educId) throws Exception;
}
