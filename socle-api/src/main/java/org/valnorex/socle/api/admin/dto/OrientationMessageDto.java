/*
 * Holds a message's text with an establishment id and a code, all nullable until set.
 */
package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO OrientationMessageDto.
 */
public class OrientationMessageDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** etab id lg */
	private Long etabIdLg;

	public Long getEtabIdLg() {
		return etabIdLg;
	}

	public void setEtabIdLg(Long etabIdLg) {
		this.etabIdLg = etabIdLg;
	}

	/** contenu str */
	private String contenuStr;

	public String getContenuStr() {
		return contenuStr;
	}

	public void setContenuStr(String contenuStr) {
		this.contenuStr = contenuStr;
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
