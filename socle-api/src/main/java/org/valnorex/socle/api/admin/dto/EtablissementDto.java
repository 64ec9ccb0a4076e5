/*
 * Minimal establishment reference of a Long id and a name, nested into DemandeDto as its
 * establishment.
 */
package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO EtablissementDto.
 */
public class EtablissementDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** id int */
	private Long idInt;

	/**
	 * Despite its name, idInt is a Long and is null until set.
	 */
	public Long getIdInt() {
		return idInt;
	}

	public void setIdInt(Long idInt) {
		this.idInt = idInt;
	}

	/** nom str */
	private String nomStr;

	public String getNomStr() {
		return nomStr;
	}

	public void setNomStr(String nomStr) {
		this.nomStr = nomStr;
	}
}
