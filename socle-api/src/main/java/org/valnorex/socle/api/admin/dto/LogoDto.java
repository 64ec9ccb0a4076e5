/*
 * Holds one logo: display order, type, visibility flag, academie and establishment ids, a code,
 * and the image content as a byte array.
 */
package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO LogoDto.
 */
public class LogoDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** ordre */
	private int ordre;

	/**
	 * ordre is a primitive int, so an unset logo reads as order 0.
	 */
	public int getOrdre() {
		return ordre;
	}

	public void setOrdre(int ordre) {
		this.ordre = ordre;
	}

	/** type str */
	private String typeStr;

	public String getTypeStr() {
		return typeStr;
	}

	public void setTypeStr(String typeStr) {
		this.typeStr = typeStr;
	}

	/** visible bln */
	private boolean visibleBln;

	/**
	 * visibleBln defaults to false, so a new logo is hidden until setVisibleBln(true) is called.
	 */
	public boolean isVisibleBln() {
		return visibleBln;
	}

	public void setVisibleBln(boolean visibleBln) {
		this.visibleBln = visibleBln;
	}

	/** academie */
	private Long academie;

	public Long getAcademie() {
		return academie;
	}

	public void setAcademie(Long academie) {
		this.academie = academie;
	}

	/** fichier blob */
	private byte[] fichierBlob;

	/**
	 * The array is stored and returned without a copy, so writing into the returned bytes changes
	 * this logo's content.
	 */
	public byte[] getFichierBlob() {
		return fichierBlob;
	}

	public void setFichierBlob(byte[] fichierBlob) {
		this.fichierBlob = fichierBlob;
	}

	/** etablissement id */
	private Long etablissementId;

	public Long getEtablissementId() {
		return etablissementId;
	}

	public void setEtablissementId(Long etablissementId) {
		this.etablissementId = etablissementId;
	}

	/** code porteur */
	private String codePorteur;

	public String getCodePorteur() {
		return codePorteur;
	}

	public void setCodePorteur(String codePorteur) {
		this.codePorteur = codePorteur;
	}
}
