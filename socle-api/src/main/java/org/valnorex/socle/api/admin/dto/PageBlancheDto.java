/*
 * Holds a right flag, a source, a target and a name, all as nullable values.
 */
package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO PageBlancheDto.
 */
public class PageBlancheDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** droit bln */
	private Boolean droitBln;

	/**
	 * Returns the Boolean wrapper, so the value is null until setDroitBln is called.
	 */
	public Boolean isDroitBln() {
		return droitBln;
	}

	public void setDroitBln(Boolean droitBln) {
		this.droitBln = droitBln;
	}

	/** source */
	private String source;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/** cible */
	private String cible;

	public String getCible() {
		return cible;
	}

	public void setCible(String cible) {
		this.cible = cible;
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
