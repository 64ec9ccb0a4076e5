package org.valnorex.socle.api.portail.business;

import java.util.List;

import org.valnorex.socle.api.admin.dto.OrientationLienDto;
import org.valnorex.socle.api.admin.dto.OrientationMessageDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier OrientationPortailBusiness.
 */
public interface OrientationPortailBusiness {

	/** Retourne orientation lien dto list. */
	List<OrientationLienDto> getOrientationLienDtoList(String typeStr, Long etabIdLg, String codePorteurStr, String academieLibelleStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne orientation lien dto. */
	OrientationLienDto getOrientationLienDto(Long lienId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne orientation message dto. */
	OrientationMessageDto getOrientationMessageDto(Long etabIdLg, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Enregistrer orientation lien dto. */
	void enregistrerOrientationLienDto(OrientationLienDto orientationLienDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Enregistrer orientation message dto. */
	void enregistrerOrientationMessageDto(OrientationMessageDto orientationMessageDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Supprimer orientation lien. */
	void supprimerOrientationLien(Long lienId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Supprimer orientation message. */
	void supprimerOrientationMessage(Long messageId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
