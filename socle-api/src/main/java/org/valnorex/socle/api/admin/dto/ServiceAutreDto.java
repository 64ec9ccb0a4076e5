/*
 * Pairs a label with an Integer id in a serializable bean, and both are returned exactly as set.
 */
package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO ServiceAutreDto.
 */
public class ServiceAutreDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** libelle str */
	private String libelleStr;

	public String getLibelleStr() {
		return libelleStr;
	}

	public void setLibelleStr(String libelleStr) {
		this.libelleStr = libelleStr;
	}

	/** id int */
	private Integer idInt;

	/**
	 * Returns the Integer wrapper, which stays null until setIdInt is called.
	 */
	public Integer getIdInt() {
		return idInt;
	}

	public void setIdInt(Integer idInt) {
		this.idInt = idInt;
	}
}
