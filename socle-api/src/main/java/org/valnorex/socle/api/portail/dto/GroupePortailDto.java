/*
 * Serializable bean describing a portal group by id, title and description, with plain accessors
 * and no validation.
 */
package org.valnorex.socle.api.portail.dto;

import org.valnorex.socle.api.portail.dto.reference.Dto;

/**
 * DTO GroupePortailDto.
 */
public class GroupePortailDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** groupe id */
	private Long groupeId;

	/**
	 * Boxed Long, so null means no id has been set, unlike primitive ids which default to 0.
	 */
	public Long getGroupeId() {
		return groupeId;
	}

	public void setGroupeId(Long groupeId) {
		this.groupeId = groupeId;
	}

	/** titre */
	private String titre;

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	/** description */
	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
