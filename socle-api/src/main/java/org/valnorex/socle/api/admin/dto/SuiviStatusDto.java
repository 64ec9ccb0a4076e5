/*
 * Records one status step in a request's follow-up: the request id, a step id, an order, a date, a
 * manager and an assignee. Every field is nullable and passes through unchanged.
 */
package org.valnorex.socle.api.admin.dto;

import java.util.Date;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO SuiviStatusDto.
 */
public class SuiviStatusDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;


	/** demande */
	private String demandeId;

	public String getDemandeId() {
		return demandeId;
	}

	public void setDemandeId(String demandeId) {
		this.demandeId = demandeId;
	}

	/** identifiant */
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** ordre */
	private String ordre;

	/**
	 * The order is text, so comparing two values as Strings puts "10" before "9". Numeric ordering
	 * needs parsing first.
	 */
	public String getOrdre() {
		return ordre;
	}

	public void setOrdre(String ordre) {
		this.ordre = ordre;
	}

	/** date du suivi */
	private Date date;

	/**
	 * Returns the stored Date instance itself, not a copy.
	 */
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/** gestionnaire */
	private String gestionnaire;

	public String getGestionnaire() {
		return gestionnaire;
	}

	public void setGestionnaire(String gestionnaire) {
		this.gestionnaire = gestionnaire;
	}

	/** assigné à */
	private String assigneA;

	public String getAssigneA() {
		return assigneA;
	}

	public void setAssigneA(String assigneA) {
		this.assigneA = assigneA;
	}
}
