/*
 * One hit of a user or group search, built by resultat in the rights service.
 */
package org.valnorex.socle.api.webdroits.dto;

import org.valnorex.socle.api.webdroits.dto.reference.Dto;

/**
 * DTO ResultatRechercheGUDto.
 */
public class ResultatRechercheGUDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** selectionne */
	private boolean selectionne;

	/**
	 * True when the hit's id already holds a right on the entity.
	 */
	public boolean getSelectionne() {
		return selectionne;
	}

	public void setSelectionne(boolean selectionne) {
		this.selectionne = selectionne;
	}

	/** identifiant */
	private Long identifiant;

	/**
	 * A portal group id or a user id, depending on the search.
	 */
	public Long getIdentifiant() {
		return identifiant;
	}

	public void setIdentifiant(Long identifiant) {
		this.identifiant = identifiant;
	}

	/** libelle princ str */
	private String libellePrincStr;

	/**
	 * The group title, or for a user the usage name and first name joined by a space.
	 */
	public String getLibellePrincStr() {
		return libellePrincStr;
	}

	public void setLibellePrincStr(String libellePrincStr) {
		this.libellePrincStr = libellePrincStr;
	}

	/** libelle second str */
	private String libelleSecondStr;

	/**
	 * The group description for group hits; always null for user hits.
	 */
	public String getLibelleSecondStr() {
		return libelleSecondStr;
	}

	public void setLibelleSecondStr(String libelleSecondStr) {
		this.libelleSecondStr = libelleSecondStr;
	}
}
