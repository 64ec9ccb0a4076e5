/*
 * Pairs the URL and the label of one tab as plain mutable strings; neither accessor checks or
 * changes its value.
 */
package org.valnorex.socle.api.webdroits.dto;

import org.valnorex.socle.api.webdroits.dto.reference.Dto;

/**
 * DTO OngletsDroitsDto.
 */
public class OngletsDroitsDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** url onglet */
	private String urlOnglet;

	public String getUrlOnglet() {
		return urlOnglet;
	}

	public void setUrlOnglet(String urlOnglet) {
		this.urlOnglet = urlOnglet;
	}

	/** libelle onglet */
	private String libelleOnglet;

	public String getLibelleOnglet() {
		return libelleOnglet;
	}

	public void setLibelleOnglet(String libelleOnglet) {
		this.libelleOnglet = libelleOnglet;
	}
}
