package org.valnorex.socle.api.admin.business;

import java.util.List;

import org.valnorex.socle.api.admin.dto.ChatProfilDto;
import org.valnorex.socle.api.admin.dto.ChatRoleDto;
import org.valnorex.socle.api.admin.dto.PageBlancheDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier CommunicationBusiness.
 */
public interface CommunicationBusiness {

	/** Parametre annuaire droits consultation. */
	List<PageBlancheDto> parametreAnnuaireDroitsConsultation(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Ajouter annuaire dto droits consultation. */
	void ajouterAnnuaireDtoDroitsConsultation(List<PageBlancheDto> liste, Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Sauvegarde annuaire dto droits consultation. */
	void sauvegardeAnnuaireDtoDroitsConsultation(List<PageBlancheDto> pageBlancheList, Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Sauvegarder chat profil dto. */
	void sauvegarderChatProfilDto(ChatProfilDto chatProfilAdminDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne chat profil dto par etablissement. */
	org.valnorex.socle.api.admin.dto.ChatProfilDto getChatProfilDtoParEtablissement(long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Sauvegarder chat role dto. */
	void sauvegarderChatRoleDto(ChatRoleDto chatRoleAdminDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne chat role dto par etablissement. */
	org.valnorex.socle.api.admin.dto.ChatRoleDto getChatRoleDtoParEtablissement(long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
