/*
 * Carries only the id of a person, a Long that stays null until set.
 */
package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO GestionPageAccueilDto.
 */
public class GestionPageAccueilDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** personne id */
	private Long personneId;

	public Long getPersonneId() {
		return personneId;
	}

	public void setPersonneId(Long personneId) {
		this.personneId = personneId;
	}
}
