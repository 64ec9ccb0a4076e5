/*
 * Reads and writes a school's directory-viewing rights between profiles, and its chat profile and
 * chat role settings, all through the inherited statement helpers. The chat getters read lazily:
 * when the school has no row, they save an object holding only the school id and then read again.
 * Callers therefore receive the stored row rather than the blank object. Directory rights are
 * written one source-target pair per statement.
 */
package org.valnorex.socle.api.admin.business.impl;

import java.util.List;

import org.valnorex.socle.api.admin.business.CommunicationBusiness;
import org.valnorex.socle.api.admin.dto.ChatProfilDto;
import org.valnorex.socle.api.admin.dto.ChatRoleDto;
import org.valnorex.socle.api.admin.dto.PageBlancheDto;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Droits de consultation de l'annuaire entre profils et droits du chat d'un établissement.
 */
public class CommunicationBusinessImpl extends PortailBusiness implements CommunicationBusiness {

    /**
     * @return les droits (profil source, profil cible) de l'établissement
     */
    public List<PageBlancheDto> parametreAnnuaireDroitsConsultation(Long etablissementId) throws ServiceTechniqueException {
        return liste("getAnnuaireDroitConsultationList", etablissementId);
    }

    /**
     * Delegates to the save method, so adding and saving rights run the same statement.
     */
    public void ajouterAnnuaireDtoDroitsConsultation(List<PageBlancheDto> liste, Long etablissementId)
            throws ServiceTechniqueException {
        sauvegardeAnnuaireDtoDroitsConsultation(liste, etablissementId);
    }

    /**
     * Enregistre chaque droit (créé s'il n'existe pas).
     */
    public void sauvegardeAnnuaireDtoDroitsConsultation(List<PageBlancheDto> pageBlancheList, Long etablissementId)
            throws ServiceTechniqueException {
        // The list must not be null because the loop dereferences it. An empty list writes
        // nothing.
        for (PageBlancheDto pageBlancheDto : pageBlancheList) {
            // A null droit flag is written as false, because Boolean.TRUE.equals is true only for
            // a non-null true value.
            maj("majAnnuaireDroitConsultation", criteres("etablissementId", etablissementId, "source", pageBlancheDto.getSource(),
                    "cible", pageBlancheDto.getCible(), "droit", Boolean.TRUE.equals(pageBlancheDto.isDroitBln())));
        }
    }

    public void sauvegarderChatProfilDto(ChatProfilDto chatProfilAdminDto) throws ServiceTechniqueException {
        maj("majChatProfil", chatProfilAdminDto);
    }

    /**
     * @return les profils du chat de l'établissement (créés vides à la première lecture)
     */
    public ChatProfilDto getChatProfilDtoParEtablissement(long etablissementId) throws ServiceTechniqueException {
        ChatProfilDto chatProfilDto = objet("getChatProfil", etablissementId);
        if (chatProfilDto == null) {
            chatProfilDto = new ChatProfilDto();
            chatProfilDto.setEducId(etablissementId);
            sauvegarderChatProfilDto(chatProfilDto);
            // Reads again after saving, so the returned object holds what the statement stored and
            // not just the id set above.
            chatProfilDto = objet("getChatProfil", etablissementId);
        }
        return chatProfilDto;
    }

    public void sauvegarderChatRoleDto(ChatRoleDto chatRoleAdminDto) throws ServiceTechniqueException {
        maj("majChatRole", chatRoleAdminDto);
    }

    /**
     * @return les droits du chat de l'établissement par profil (créés fermés à la première lecture)
     */
    public ChatRoleDto getChatRoleDtoParEtablissement(long etablissementId) throws ServiceTechniqueException {
        ChatRoleDto chatRoleDto = objet("getChatRole", etablissementId);
        if (chatRoleDto == null) {
            chatRoleDto = new ChatRoleDto();
            chatRoleDto.setEducId(etablissementId);
            sauvegarderChatRoleDto(chatRoleDto);
            // Same save-then-reread step as for chat profiles, so the first read for a school also
            // creates its row.
            chatRoleDto = objet("getChatRole", etablissementId);
        }
        return chatRoleDto;
    }
}
