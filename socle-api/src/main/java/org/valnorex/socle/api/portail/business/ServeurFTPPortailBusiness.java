package org.valnorex.socle.api.portail.business;

import java.util.List;

import org.valnorex.socle.api.admin.dto.ServeurFTPDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier ServeurFTPPortailBusiness.
 */
public interface ServeurFTPPortailBusiness {

	/** Retourne list serveur f t p dto par etab. */
	List<ServeurFTPDto> getListServeurFTPDtoParEtab(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
