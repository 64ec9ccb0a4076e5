package org.valnorex.socle.api.admin.business;

import java.util.List;

import org.valnorex.socle.api.admin.dto.JournalDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier JournalBusiness.
 */
public interface JournalBusiness {

	/** Retourne journal dto list. */
	List<JournalDto> getJournalDtoList()
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne journal list for import mobile parent. */
	List<JournalDto> getJournalListForImportMobileParent()
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Add journal. */
	void addJournal(JournalDto journalDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
