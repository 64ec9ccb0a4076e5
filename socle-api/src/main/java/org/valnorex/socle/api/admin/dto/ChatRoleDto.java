/*
 * Holds chat role rights as nullable Boolean flags for five profiles: other, student, teacher,
 * parent and education staff. It also holds an educ id and a record id, the same fields as
 * ChatProfilDto, but with Boolean in place of String.
 */
package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO ChatRoleDto.
 */
public class ChatRoleDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** autre droit */
	private Boolean autreDroit;

	/**
	 * The getters return Boolean under "is" names. A right never set returns null, and unboxing
	 * that into a boolean throws NullPointerException.
	 */
	public Boolean isAutreDroit() {
		return autreDroit;
	}

	public void setAutreDroit(Boolean autreDroit) {
		this.autreDroit = autreDroit;
	}

	/** educ id */
	private long educId;

	/**
	 * educId is a primitive long and reads 0 when never set.
	 */
	public long getEducId() {
		return educId;
	}

	public void setEducId(long educId) {
		this.educId = educId;
	}

	/** eleve droit */
	private Boolean eleveDroit;

	public Boolean isEleveDroit() {
		return eleveDroit;
	}

	public void setEleveDroit(Boolean eleveDroit) {
		this.eleveDroit = eleveDroit;
	}

	/** enseignant droit */
	private Boolean enseignantDroit;

	public Boolean isEnseignantDroit() {
		return enseignantDroit;
	}

	public void setEnseignantDroit(Boolean enseignantDroit) {
		this.enseignantDroit = enseignantDroit;
	}

	/** parent droit */
	private Boolean parentDroit;

	public Boolean isParentDroit() {
		return parentDroit;
	}

	public void setParentDroit(Boolean parentDroit) {
		this.parentDroit = parentDroit;
	}

	/** pers educ droit */
	private Boolean persEducDroit;

	public Boolean isPersEducDroit() {
		return persEducDroit;
	}

	public void setPersEducDroit(Boolean persEducDroit) {
		this.persEducDroit = persEducDroit;
	}

	/** id */
	private Long id;

	/**
	 * id is a Long and stays null until assigned.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
