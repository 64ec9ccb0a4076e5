package org.valnorex.socle.api.portail.business.impl;

import java.util.List;

import org.valnorex.socle.api.admin.dto.PageBlancheDto;
import org.valnorex.socle.api.portail.business.CommunicationPortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Paramètres de communication du portail : droits de consultation de l'annuaire d'un
 * établissement (quel profil source voit quel profil cible).
 */
public class CommunicationPortailBusinessImpl extends PortailBusiness implements CommunicationPortailBusiness {

	/**
	 * Each row links a source profile to a target profile with a flag. getProfilCibleLst reads the
	 * same rows.
	 */
	public List<PageBlancheDto> parametreAnnuaireDroitsConsultation(long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		return liste("getAnnuaireDroitsConsultationList", etablissementId);
	}
}
