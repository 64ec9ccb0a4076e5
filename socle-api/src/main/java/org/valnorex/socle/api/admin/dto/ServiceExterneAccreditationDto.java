/*
 * Links a service code to a person id and an establishment id, together with a login and password
 * pair, in a serializable bean passed between layers. No field is checked, so any mix of null ids
 * or empty strings is accepted and returned unchanged.
 */
package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO ServiceExterneAccreditationDto.
 */
public class ServiceExterneAccreditationDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** service code str */
	private String serviceCodeStr;

	public String getServiceCodeStr() {
		return serviceCodeStr;
	}

	public void setServiceCodeStr(String serviceCodeStr) {
		this.serviceCodeStr = serviceCodeStr;
	}

	/** personne id lg */
	private Long personneIdLg;

	public Long getPersonneIdLg() {
		return personneIdLg;
	}

	public void setPersonneIdLg(Long personneIdLg) {
		this.personneIdLg = personneIdLg;
	}

	/** etablissement id lg */
	private Long etablissementIdLg;

	public Long getEtablissementIdLg() {
		return etablissementIdLg;
	}

	public void setEtablissementIdLg(Long etablissementIdLg) {
		this.etablissementIdLg = etablissementIdLg;
	}

	/** login str */
	private String loginStr;

	public String getLoginStr() {
		return loginStr;
	}

	public void setLoginStr(String loginStr) {
		this.loginStr = loginStr;
	}

	/** mdp str */
	private String mdpStr;

	/**
	 * Returns the stored password text exactly as it was set, with no transformation applied by
	 * the bean.
	 */
	public String getMdpStr() {
		return mdpStr;
	}

	public void setMdpStr(String mdpStr) {
		this.mdpStr = mdpStr;
	}
}
