package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO ConfigFluxDto.
 */
public class ConfigFluxDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** config flux dto id */
	private Long configFluxDtoId;

	public Long getConfigFluxDtoId() {
		return configFluxDtoId;
	}

	public void setConfigFluxDtoId(Long configFluxDtoId) {
		this.configFluxDtoId = configFluxDtoId;
	}
}
