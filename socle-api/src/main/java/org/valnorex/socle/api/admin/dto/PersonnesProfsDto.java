/*
 * Holds a person's contact details: an id, three phone numbers, an email address, and a surname
 * and first name, nested into DemandeDto as the requester.
 */
package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO PersonnesProfsDto.
 */
public class PersonnesProfsDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** id */
	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/** telephone1 */
	private String telephone1;

	/**
	 * The three phone fields are independent strings; none is filled from another and any may stay
	 * null.
	 */
	public String getTelephone1() {
		return telephone1;
	}

	public void setTelephone1(String telephone1) {
		this.telephone1 = telephone1;
	}

	/** telephone2 */
	private String telephone2;

	public String getTelephone2() {
		return telephone2;
	}

	public void setTelephone2(String telephone2) {
		this.telephone2 = telephone2;
	}

	/** telephone3 */
	private String telephone3;

	public String getTelephone3() {
		return telephone3;
	}

	public void setTelephone3(String telephone3) {
		this.telephone3 = telephone3;
	}

	/** mail */
	private String mail;

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	/** nom */
	private String nom;

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	/** prenom */
	private String prenom;

	public String getPrenom() {
		return prenom;
	}

	public void setPrenom(String prenom) {
		this.prenom = prenom;
	}
}
