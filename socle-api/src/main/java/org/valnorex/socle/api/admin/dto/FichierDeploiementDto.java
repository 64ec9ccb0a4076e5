/*
 * Describes one deployment file: its name as a string, an academie id, an identifiant, a charge
 * flag and an establishment name as plain text. All fields are wrappers or strings, so each starts
 * null.
 */
package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO FichierDeploiementDto.
 */
public class FichierDeploiementDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** fichier */
	private String fichier;

	public String getFichier() {
		return fichier;
	}

	public void setFichier(String fichier) {
		this.fichier = fichier;
	}

	/** academie */
	private Long academie;

	public Long getAcademie() {
		return academie;
	}

	public void setAcademie(Long academie) {
		this.academie = academie;
	}

	/** identifiant */
	private Long identifiant;

	public Long getIdentifiant() {
		return identifiant;
	}

	public void setIdentifiant(Long identifiant) {
		this.identifiant = identifiant;
	}

	/** charge */
	private Boolean charge;

	/**
	 * charge is a Boolean wrapper, so it has three states: null before it is set, then true or
	 * false; callers that unbox it must handle null.
	 */
	public Boolean getCharge() {
		return charge;
	}

	public void setCharge(Boolean charge) {
		this.charge = charge;
	}

	/** etablissement */
	private String etablissement;

	public String getEtablissement() {
		return etablissement;
	}

	public void setEtablissement(String etablissement) {
		this.etablissement = etablissement;
	}
}
