package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO EspaceTravailDto.
 */
public class EspaceTravailDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;


	/** identifiant */
	private int idInt;

	/**
	 * idInt and etablissementId are primitive ints and read 0 when unset. Other DTOs hold the
	 * establishment as a Long.
	 */
	public int getIdInt() {
		return idInt;
	}

	public void setIdInt(int idInt) {
		this.idInt = idInt;
	}

	/** établissement */
	private int etablissementId;

	public int getEtablissementId() {
		return etablissementId;
	}

	public void setEtablissementId(int etablissementId) {
		this.etablissementId = etablissementId;
	}

	/** taille de l'espace (eleve) */
	private int eleveTaille;

	/**
	 * Sizes and thresholds per profile are plain ints with no unit stated. Nothing here rejects
	 * negatives or checks that a threshold stays within its size.
	 */
	public int getEleveTaille() {
		return eleveTaille;
	}

	public void setEleveTaille(int eleveTaille) {
		this.eleveTaille = eleveTaille;
	}

	/** taille de l'espace (enseignant) */
	private int enseignantTaille;

	public int getEnseignantTaille() {
		return enseignantTaille;
	}

	public void setEnseignantTaille(int enseignantTaille) {
		this.enseignantTaille = enseignantTaille;
	}

	/** taille de l'espace (personnel) */
	private int personnelTaille;

	public int getPersonnelTaille() {
		return personnelTaille;
	}

	public void setPersonnelTaille(int personnelTaille) {
		this.personnelTaille = personnelTaille;
	}

	/** taille de l'espace (parent) */
	private int parentTaille;

	public int getParentTaille() {
		return parentTaille;
	}

	public void setParentTaille(int parentTaille) {
		this.parentTaille = parentTaille;
	}

	/** taille de l'espace (autres) */
	private int autresTaille;

	public int getAutresTaille() {
		return autresTaille;
	}

	public void setAutresTaille(int autresTaille) {
		this.autresTaille = autresTaille;
	}

	/** seuil d'alerte de l'espace (eleve) */
	private int eleveSeuil;

	/**
	 * Each seuil pairs with the taille of the same profile, e.g. eleveSeuil with eleveTaille.
	 */
	public int getEleveSeuil() {
		return eleveSeuil;
	}

	public void setEleveSeuil(int eleveSeuil) {
		this.eleveSeuil = eleveSeuil;
	}

	/** seuil d'alerte de l'espace (enseignant) */
	private int enseignantSeuil;

	public int getEnseignantSeuil() {
		return enseignantSeuil;
	}

	public void setEnseignantSeuil(int enseignantSeuil) {
		this.enseignantSeuil = enseignantSeuil;
	}

	/** seuil d'alerte de l'espace (personnel) */
	private int personnelSeuil;

	public int getPersonnelSeuil() {
		return personnelSeuil;
	}

	public void setPersonnelSeuil(int personnelSeuil) {
		this.personnelSeuil = personnelSeuil;
	}

	/** seuil d'alerte de l'espace (parent) */
	private int parentSeuil;

	public int getParentSeuil() {
		return parentSeuil;
	}

	public void setParentSeuil(int parentSeuil) {
		this.parentSeuil = parentSeuil;
	}

	/** seuil d'alerte de l'espace (autres) */
	private int autresSeuil;

	public int getAutresSeuil() {
		return autresSeuil;
	}

	public void setAutresSeuil(int autresSeuil) {
		this.autresSeuil = autresSeuil;
	}
}
