/*
 * One establishment's right on an entity, as read or sent back to the rights service. When rights
 * are replaced, only the establishment id and the public-page flag are used, and the right is
 * always stored read-only.
 */
package org.valnorex.socle.api.webdroits.dto;

import org.valnorex.socle.api.webdroits.dto.reference.Dto;

/**
 * DTO RelEtablissementDto.
 */
public class RelEtablissementDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** etablissement id */
	private Long etablissementId;

	public Long getEtablissementId() {
		return etablissementId;
	}

	public void setEtablissementId(Long etablissementId) {
		this.etablissementId = etablissementId;
	}

	/** data id */
	private Long dataId;

	public Long getDataId() {
		return dataId;
	}

	public void setDataId(Long dataId) {
		this.dataId = dataId;
	}

	/** eligible page publique bln */
	private boolean eligiblePagePubliqueBln;

	/**
	 * Not stored when rights are replaced; only pagePubliqueBln is saved with the right.
	 */
	public boolean isEligiblePagePubliqueBln() {
		return eligiblePagePubliqueBln;
	}

	public void setEligiblePagePubliqueBln(boolean eligiblePagePubliqueBln) {
		this.eligiblePagePubliqueBln = eligiblePagePubliqueBln;
	}

	/** page publique bln */
	private boolean pagePubliqueBln;

	/**
	 * Becomes the pagePublique value of the establishment right row when rights are replaced.
	 */
	public boolean isPagePubliqueBln() {
		return pagePubliqueBln;
	}

	public void setPagePubliqueBln(boolean pagePubliqueBln) {
		this.pagePubliqueBln = pagePubliqueBln;
	}

	/** nom etablissement str */
	private String nomEtablissementStr;

	public String getNomEtablissementStr() {
		return nomEtablissementStr;
	}

	public void setNomEtablissementStr(String nomEtablissementStr) {
		this.nomEtablissementStr = nomEtablissementStr;
	}
}
