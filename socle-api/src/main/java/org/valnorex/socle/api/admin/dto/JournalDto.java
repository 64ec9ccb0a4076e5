/*
 * Holds one log entry: a description, a summary, a date, a nested TypeJournalDto for its kind and
 * an identifier kept as a String.
 */
package org.valnorex.socle.api.admin.dto;

import java.util.Date;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO JournalDto.
 */
public class JournalDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** journal description str */
	private String journalDescriptionStr;

	public String getJournalDescriptionStr() {
		return journalDescriptionStr;
	}

	public void setJournalDescriptionStr(String journalDescriptionStr) {
		this.journalDescriptionStr = journalDescriptionStr;
	}

	/** journal resume str */
	private String journalResumeStr;

	public String getJournalResumeStr() {
		return journalResumeStr;
	}

	public void setJournalResumeStr(String journalResumeStr) {
		this.journalResumeStr = journalResumeStr;
	}

	/** journal date */
	private Date journalDate;

	public Date getJournalDate() {
		return journalDate;
	}

	public void setJournalDate(Date journalDate) {
		this.journalDate = journalDate;
	}

	/** type journal dto */
	private TypeJournalDto typeJournalDto;

	/**
	 * The type is held by reference as a whole DTO, not as an id.
	 */
	public TypeJournalDto getTypeJournalDto() {
		return typeJournalDto;
	}

	public void setTypeJournalDto(TypeJournalDto typeJournalDto) {
		this.typeJournalDto = typeJournalDto;
	}

	/** journal id */
	private String journalId;

	/**
	 * journalId is a String rather than a number, so ids are compared as text by callers.
	 */
	public String getJournalId() {
		return journalId;
	}

	public void setJournalId(String journalId) {
		this.journalId = journalId;
	}
}
