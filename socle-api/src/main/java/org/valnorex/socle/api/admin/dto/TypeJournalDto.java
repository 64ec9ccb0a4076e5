/*
 * Pairs a journal type's Long id with its label in a serializable bean. The id is a nullable
 * wrapper, so an instance whose id was never set reports null.
 */
package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO TypeJournalDto.
 */
public class TypeJournalDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** type journal id */
	private Long typeJournalId;

	/** libellé du type de journal */
	private String typeJournalLibelleStr;

	public String getTypeJournalLibelleStr() {
		return typeJournalLibelleStr;
	}

	public void setTypeJournalLibelleStr(String typeJournalLibelleStr) {
		this.typeJournalLibelleStr = typeJournalLibelleStr;
	}

	/**
	 * Returns the Long wrapper, so comparing two ids with == tests identity; use equals instead.
	 */
	public Long getTypeJournalId() {
		return typeJournalId;
	}

	public void setTypeJournalId(Long typeJournalId) {
		this.typeJournalId = typeJournalId;
	}
}
