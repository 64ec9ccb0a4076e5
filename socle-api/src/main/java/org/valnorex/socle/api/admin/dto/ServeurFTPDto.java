package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO ServeurFTPDto.
 */
public class ServeurFTPDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** serveur id */
	private Long serveurId;

	public Long getServeurId() {
		return serveurId;
	}

	public void setServeurId(Long serveurId) {
		this.serveurId = serveurId;
	}
}
