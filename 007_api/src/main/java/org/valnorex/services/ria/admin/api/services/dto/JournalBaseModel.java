package org.valnorex.services.ria.admin.api.services.dto;

import com.extjs.gxt.ui.client.data.BaseModel;

import java.io.Serializable;
import java.util.Date;

/**
 * Template Data du grid des journal
 * 
 * 
 */
public class JournalBaseModel extends BaseModel implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 2069119320331396831L;

	/**
	 * Constructeur
	 */
	public JournalBaseModel() {
	}

	/**
	 * Constructeur
	 * 
	 * @param idJournalStr
	 *            id journal string
	 * @param typeJournalStr
	 *            type de journal
	 * @param dateJournal
	 *            date de journal
	 * @param resumeJournalStr
	 *            résumé de journal
	 * @param descriptionJournalStr
	 *            description de journal
	 */
	public JournalBaseModel(String idJournalStr, String typeJournalStr,
			Date dateJournal, String resumeJournalStr,
			String descriptionJournalStr) {
		set("journalIdStr", idJournalStr);
		set("journalTypeStr", typeJournalStr);
		set("journalDate", dateJournal);
		set("journalResumeStr", resumeJournalStr);
		set("journalDescriptionStr", descriptionJournalStr);

	}

	/**
	 * Maéthode getter de l'attribut idJournalStr
	 * 
	 * @return String idJournalStr
	 */
	public String getIdJournalStr() {
		// Key names differ from property names, for example journalIdStr behind getIdJournalStr. A
		// getter and its setter must use the same key, or the value is never found.
		return (String) get("journalIdStr");
	}

	/**
	 * Maéthode getter de l'attribut typeJournalStr
	 * 
	 * @return String typeJournalStr
	 */
	public String getTypeJournalStr() {
		return (String) get("journalTypeStr");
	}

	/**
	 * Maéthode getter de l'attribut dateJournal
	 * 
	 * @return Date dateJournal
	 */
	public Date getDateJournal() {
		// Cast to Date: a value of another type under journalDate throws ClassCastException, and a
		// missing key reads null.
		return (Date) get("journalDate");
	}

	/**
	 * Maéthode getter de l'attribut resumeJournalStr
	 * 
	 * @return String resumeJournalStr
	 */
	public String getResumeJournalStr() {
		return (String) get("journalResumeStr");
	}

	/**
	 * Maéthode getter de l'attribut descriptionJournalStr
	 * 
	 * @return String descriptionJournalStr
	 */
	public String getDescriptionJournalStr() {
		// Only the five-argument constructor fills all five journal keys at once. After the
		// no-argument constructor, every getter reads null until its setter runs.
		return (String) get("journalDescriptionStr");
	}

	/**
	 * Maéthode setter de l'attribut idJournalStr
	 * 
	 * @param idJournalStr
	 *            nouvelle valeur de idJournalStr
	 */
	public void setIdJournalStr(String idJournalStr) {
		set("journalIdStr", idJournalStr);
	}

	/**
	 * Maéthode setter de l'attribut typeJournalStr
	 * 
	 * @param typeJournalStr
	 *            nouvelle valeur de typeJournalStr
	 */
	public void setTypeJournalStr(String typeJournalStr) {
		set("journalTypeStr", typeJournalStr);
	}

	/**
	 * Maéthode setter de l'attribut dateJournal
	 * 
	 * @param dateJournal
	 *            nouvelle valeur de dateJournal
	 */
	public void setDateJournal(Date dateJournal) {
		set("journalDate", dateJournal);
	}

	/**
	 * Maéthode setter de l'attribut resumeJournalStr
	 * 
	 * @param resumeJournalStr
	 *            nouvelle valeur de resumeJournalStr
	 */
	public void setResumeJournalStr(String resumeJournalStr) {
		set("journalResumeStr", resumeJournalStr);
	}

	/**
	 * Maéthode setter de l'attribut descriptionJournalStr
	 * 
	 * @param descriptionJournalStr
	 *            nouvelle valeur de descriptionJournalStr
	 */
	public void setDescriptionJournalStr(String descriptionJournalStr) {
		set("journalDescriptionStr", descriptionJournalStr);
	}
	
	/**
	 * journalTypeId is set by neither constructor, so it reads null until setTypeJournalId is
	 * called. It is separate from journalTypeStr, and setting one does not change the other.
	 */
	public String getTypeJournalId() {
		return (String) get("journalTypeId");
	}

	/**
	 * Maéthode setter de l'attribut typeJournalId
	 * 
	 * @param typeJournalId
	 *            nouvelle valeur de typeJournalId
	 */
	public void setTypeJournalId(String typeJournalId) {
		set("journalTypeId", typeJournalId);
	}
}
