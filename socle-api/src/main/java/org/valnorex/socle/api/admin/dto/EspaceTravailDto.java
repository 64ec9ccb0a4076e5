package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO EspaceTravailDto.
 */
public class EspaceTravailDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

}
