/*
 * Describes one link: code, type, URL, label and description strings, a Long id, an establishment
 * id and a code string.
 */
package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO OrientationLienDto.
 */
public class OrientationLienDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** code str */
	private String codeStr;

	public String getCodeStr() {
		return codeStr;
	}

	public void setCodeStr(String codeStr) {
		this.codeStr = codeStr;
	}

	/** type str */
	private String typeStr;

	public String getTypeStr() {
		return typeStr;
	}

	public void setTypeStr(String typeStr) {
		this.typeStr = typeStr;
	}

	/** url str */
	private String urlStr;

	public String getUrlStr() {
		return urlStr;
	}

	public void setUrlStr(String urlStr) {
		this.urlStr = urlStr;
	}

	/** id lg */
	private Long idLg;

	/**
	 * idLg is a Long and may be null, while etabIdLg below is a primitive long.
	 */
	public Long getIdLg() {
		return idLg;
	}

	public void setIdLg(Long idLg) {
		this.idLg = idLg;
	}

	/** libelle str */
	private String libelleStr;

	public String getLibelleStr() {
		return libelleStr;
	}

	public void setLibelleStr(String libelleStr) {
		this.libelleStr = libelleStr;
	}

	/** description str */
	private String descriptionStr;

	public String getDescriptionStr() {
		return descriptionStr;
	}

	public void setDescriptionStr(String descriptionStr) {
		this.descriptionStr = descriptionStr;
	}

	/** etab id lg */
	private long etabIdLg;

	/**
	 * Being primitive, etabIdLg reads as 0 when never set, whereas OrientationMessageDto keeps its
	 * etabIdLg as a nullable Long.
	 */
	public long getEtabIdLg() {
		return etabIdLg;
	}

	public void setEtabIdLg(long etabIdLg) {
		this.etabIdLg = etabIdLg;
	}

	/** code porteur str */
	private String codePorteurStr;

	public String getCodePorteurStr() {
		return codePorteurStr;
	}

	public void setCodePorteurStr(String codePorteurStr) {
		this.codePorteurStr = codePorteurStr;
	}
}
