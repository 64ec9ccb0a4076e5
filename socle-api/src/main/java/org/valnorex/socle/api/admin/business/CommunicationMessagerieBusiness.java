package org.valnorex.socle.api.admin.business;

import org.valnorex.socle.api.admin.dto.CommunicationMessagerieDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier CommunicationMessagerieBusiness.
 */
public interface CommunicationMessagerieBusiness {

	/** Parametre messagerie etablissement. */
	CommunicationMessagerieDto parametreMessagerieEtablissement(String etablissementIdStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Sauvegarde communication messagerie dto. */
	void sauvegardeCommunicationMessagerieDto(CommunicationMessagerieDto communicationMessagerieDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
