package org.valnorex.socle.api.admin.business.impl;

import java.util.Collections;
import java.util.List;

import org.valnorex.socle.api.admin.business.JournalBusiness;
import org.valnorex.socle.api.admin.dto.JournalDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Journal des traitements (imports...), du plus récent au plus ancien.
 */
public class JournalBusinessImpl extends DemandesBusiness implements JournalBusiness {

	/** type de journal des imports des mobiles des parents */
	private static final Long TYPE_IMPORT_MOBILE_PARENT = 2L;

	public List<JournalDto> getJournalDtoList() throws ServiceFonctionnelleException, ServiceTechniqueException {
		// A null typeJournalId selects every journal type; Collections.singletonMap accepts the
		// null value.
		return liste("getJournalList", Collections.singletonMap("typeJournalId", null));
	}

	public List<JournalDto> getJournalListForImportMobileParent() throws ServiceFonctionnelleException, ServiceTechniqueException {
		// Only the mobile-import journals of type 2.
		return liste("getJournalList", Collections.singletonMap("typeJournalId", TYPE_IMPORT_MOBILE_PARENT));
	}

	public void addJournal(JournalDto journalDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
		// identifiant connu de l'appelant (nom du compte rendu de l'import des mobiles)
		journalDto.setJournalId(this.<String>objet("getJournalIdSuivant", null));
		maj("insertJournal", journalDto);
	}
}
