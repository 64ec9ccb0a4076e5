/*
 * One user's right on an entity. Unlike the group DTO, its boolean accessors are named get rather
 * than is.
 */
package org.valnorex.socle.api.webdroits.dto;

import org.valnorex.socle.api.webdroits.dto.reference.Dto;

/**
 * DTO RelUtilisateurDto.
 */
public class RelUtilisateurDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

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
	 * When true, the saved row also grants read access, whatever lectureBln holds.
	 */
	public boolean getEcritureBln() {
		return ecritureBln;
	}

	public void setEcritureBln(boolean ecritureBln) {
		this.ecritureBln = ecritureBln;
	}

	/** utilisateur id */
	private Long utilisateurId;

	public Long getUtilisateurId() {
		return utilisateurId;
	}

	public void setUtilisateurId(Long utilisateurId) {
		this.utilisateurId = utilisateurId;
	}

	/** libelle princ utilisateur str */
	private String libellePrincUtilisateurStr;

	public String getLibellePrincUtilisateurStr() {
		return libellePrincUtilisateurStr;
	}

	public void setLibellePrincUtilisateurStr(String libellePrincUtilisateurStr) {
		this.libellePrincUtilisateurStr = libellePrincUtilisateurStr;
	}

	/** lecture bln */
	private boolean lectureBln;

	public boolean getLectureBln() {
		return lectureBln;
	}

	public void setLectureBln(boolean lectureBln) {
		this.lectureBln = lectureBln;
	}

	/** ind createur bln */
	private boolean indCreateurBln;

	/**
	 * Not passed on when rights are replaced: every user right inserted by
	 * modifierDroitsEtPermissionsParDataId has createur false.
	 */
	public boolean getIndCreateurBln() {
		return indCreateurBln;
	}

	public void setIndCreateurBln(boolean indCreateurBln) {
		this.indCreateurBln = indCreateurBln;
	}
}
