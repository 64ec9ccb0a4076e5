package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO RessourceSSODto.
 */
public class RessourceSSODto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** url param profil bln */
	private Boolean urlParamProfilBln;

	public Boolean getUrlParamProfilBln() {
		return urlParamProfilBln;
	}

	public void setUrlParamProfilBln(Boolean urlParamProfilBln) {
		this.urlParamProfilBln = urlParamProfilBln;
	}

	/** url param u a i bln */
	private Boolean urlParamUAIBln;

	public Boolean getUrlParamUAIBln() {
		return urlParamUAIBln;
	}

	public void setUrlParamUAIBln(Boolean urlParamUAIBln) {
		this.urlParamUAIBln = urlParamUAIBln;
	}

	/** url str */
	private String urlStr;

	public String getUrlStr() {
		return urlStr;
	}

	public void setUrlStr(String urlStr) {
		this.urlStr = urlStr;
	}
}
