/*
 * One group's right on an entity, in the shape returned by getRelGroupeList and sent back to
 * replace group rights.
 */
package org.valnorex.socle.api.webdroits.dto;

import org.valnorex.socle.api.webdroits.dto.reference.Dto;

/**
 * DTO RelGroupeDto.
 */
public class RelGroupeDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** libelle princ groupe str */
	private String libellePrincGroupeStr;

	/**
	 * Filled from the portal group title when ajouteDroitGroupePourPagePublic adds a group.
	 */
	public String getLibellePrincGroupeStr() {
		return libellePrincGroupeStr;
	}

	public void setLibellePrincGroupeStr(String libellePrincGroupeStr) {
		this.libellePrincGroupeStr = libellePrincGroupeStr;
	}

	/** groupe id */
	private Long groupeId;

	public Long getGroupeId() {
		return groupeId;
	}

	public void setGroupeId(Long groupeId) {
		this.groupeId = groupeId;
	}

	/** data id */
	private Long dataId;

	public Long getDataId() {
		return dataId;
	}

	public void setDataId(Long dataId) {
		this.dataId = dataId;
	}

	/** ecriture bln */
	private boolean ecritureBln;

	/**
	 * When this flag is set, the saved row also grants read access, whatever lectureBln holds.
	 */
	public boolean isEcritureBln() {
		return ecritureBln;
	}

	public void setEcritureBln(boolean ecritureBln) {
		this.ecritureBln = ecritureBln;
	}

	/** lecture bln */
	private boolean lectureBln;

	/**
	 * A group with both flags false is still saved, as a row with neither right.
	 */
	public boolean isLectureBln() {
		return lectureBln;
	}

	public void setLectureBln(boolean lectureBln) {
		this.lectureBln = lectureBln;
	}

	/** libelle sec groupe str */
	private String libelleSecGroupeStr;

	public String getLibelleSecGroupeStr() {
		return libelleSecGroupeStr;
	}

	public void setLibelleSecGroupeStr(String libelleSecGroupeStr) {
		this.libelleSecGroupeStr = libelleSecGroupeStr;
	}
}
