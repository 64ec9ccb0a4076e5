/*
 * Generic id and label pair that DemandeDto reuses for each of its reference values.
 */
package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO ProfilDto.
 */
public class ProfilDto extends Dto {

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

	/** label */
	private String label;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
