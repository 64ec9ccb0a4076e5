/*
 * Carries one resource record between layers as a plain serializable bean. It holds the resource
 * id, the establishment id and name it is tied to, display texts, a logo file name, a convention
 * date and three Boolean flags. Every field is a nullable wrapper or reference with no default, so
 * a new instance reports null for all of them until the matching setter runs. Getters hand back
 * the stored reference as is, with no checks or conversion.
 */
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

	/**
	 * Returns the Boolean wrapper, so null means the flag was never set; unboxing it straight into
	 * a boolean throws NullPointerException in that case.
	 */
	public Boolean getUrlParamProfilBln() {
		return urlParamProfilBln;
	}

	public void setUrlParamProfilBln(Boolean urlParamProfilBln) {
		this.urlParamProfilBln = urlParamProfilBln;
	}

	/** url param u a i bln */
	private Boolean urlParamUAIBln;

	/**
	 * Same null-versus-false distinction as the profile flag: test for null before relying on the
	 * value.
	 */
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

	/** identifiant */
	private Long ressourceId;

	public Long getRessourceId() {
		return ressourceId;
	}

	public void setRessourceId(Long ressourceId) {
		this.ressourceId = ressourceId;
	}

	/** établissement */
	private Long etablissementId;

	public Long getEtablissementId() {
		return etablissementId;
	}

	public void setEtablissementId(Long etablissementId) {
		this.etablissementId = etablissementId;
	}

	/** nom de l'établissement */
	private String etablissementNomStr;

	public String getEtablissementNomStr() {
		return etablissementNomStr;
	}

	public void setEtablissementNomStr(String etablissementNomStr) {
		this.etablissementNomStr = etablissementNomStr;
	}

	/** nom */
	private String nomStr;

	public String getNomStr() {
		return nomStr;
	}

	public void setNomStr(String nomStr) {
		this.nomStr = nomStr;
	}

	/** description */
	private String descriptionStr;

	public String getDescriptionStr() {
		return descriptionStr;
	}

	public void setDescriptionStr(String descriptionStr) {
		this.descriptionStr = descriptionStr;
	}

	/** fichier du logo */
	private String logoStr;

	public String getLogoStr() {
		return logoStr;
	}

	public void setLogoStr(String logoStr) {
		this.logoStr = logoStr;
	}

	/** contact */
	private String informationContactStr;

	public String getInformationContactStr() {
		return informationContactStr;
	}

	public void setInformationContactStr(String informationContactStr) {
		this.informationContactStr = informationContactStr;
	}

	/** date de la convention */
	private java.util.Date conventionDate;

	/**
	 * Returns the very Date instance held by the bean, so a caller calling setTime on it changes
	 * this object's state as well.
	 */
	public java.util.Date getConventionDate() {
		return conventionDate;
	}

	public void setConventionDate(java.util.Date conventionDate) {
		this.conventionDate = conventionDate;
	}

	/** lien actif */
	private Boolean actifBln;

	/**
	 * Null here is distinct from false, so a caller treating null as inactive must do so
	 * explicitly.
	 */
	public Boolean getActifBln() {
		return actifBln;
	}

	public void setActifBln(Boolean actifBln) {
		this.actifBln = actifBln;
	}
}
