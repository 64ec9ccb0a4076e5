/*
 * Holds chat rights for one record as free strings for five profiles: student, teacher, parent,
 * education staff and other. It also holds an educ id and a record id. Its fields match
 * ChatRoleDto, but the rights here are String where that class uses Boolean.
 */
package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO ChatProfilDto.
 */
public class ChatProfilDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** autre droit */
	private String autreDroit;

	/**
	 * Any string is stored as given, and this class checks no allowed values.
	 */
	public String getAutreDroit() {
		return autreDroit;
	}

	public void setAutreDroit(String autreDroit) {
		this.autreDroit = autreDroit;
	}

	/** educ id */
	private long educId;

	/**
	 * educId is a primitive long and reads 0 when never set. id is a Long and stays null until
	 * set.
	 */
	public long getEducId() {
		return educId;
	}

	public void setEducId(long educId) {
		this.educId = educId;
	}

	/** eleve droit */
	private String eleveDroit;

	public String getEleveDroit() {
		return eleveDroit;
	}

	public void setEleveDroit(String eleveDroit) {
		this.eleveDroit = eleveDroit;
	}

	/** enseignant droit */
	private String enseignantDroit;

	public String getEnseignantDroit() {
		return enseignantDroit;
	}

	public void setEnseignantDroit(String enseignantDroit) {
		this.enseignantDroit = enseignantDroit;
	}

	/** parent droit */
	private String parentDroit;

	public String getParentDroit() {
		return parentDroit;
	}

	public void setParentDroit(String parentDroit) {
		this.parentDroit = parentDroit;
	}

	/** pers educ droit */
	private String persEducDroit;

	public String getPersEducDroit() {
		return persEducDroit;
	}

	public void setPersEducDroit(String persEducDroit) {
		this.persEducDroit = persEducDroit;
	}

	/** id */
	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
