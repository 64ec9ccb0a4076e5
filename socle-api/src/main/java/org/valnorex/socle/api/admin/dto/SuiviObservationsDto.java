/*
 * Records one observation on a request: the request id as text, an author, a creation Date and the
 * message body. Values pass through setters and getters unchanged, and the Date is held and
 * returned by reference rather than copied.
 */
package org.valnorex.socle.api.admin.dto;

import java.util.Date;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO SuiviObservationsDto.
 */
public class SuiviObservationsDto extends Dto {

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

	/** auteur */
	private String auteur;

	public String getAuteur() {
		return auteur;
	}

	public void setAuteur(String auteur) {
		this.auteur = auteur;
	}

	/** date de création */
	private Date creation;

	/**
	 * Returns the stored Date instance itself, so changes made through it are seen by every holder
	 * of this bean.
	 */
	public Date getCreation() {
		return creation;
	}

	public void setCreation(Date creation) {
		this.creation = creation;
	}

	/** texte de l'observation */
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
