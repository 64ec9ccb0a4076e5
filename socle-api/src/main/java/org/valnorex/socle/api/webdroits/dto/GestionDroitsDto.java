package org.valnorex.socle.api.webdroits.dto;

import org.valnorex.socle.api.webdroits.dto.reference.Dto;

/**
 * DTO GestionDroitsDto.
 */
public class GestionDroitsDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

}
