/*
 * Holds a public page's settings: its own id, the establishment id, a custom address,
 * graphic-charter and layout ids, and the list of RelPagePubliqueServiceDto links that name each
 * service shown.
 */
package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO GestionPagePubliqueDto.
 */
public class GestionPagePubliqueDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;


	/** identifiant */
	private Long gestionId;

	public Long getGestionId() {
		return gestionId;
	}

	public void setGestionId(Long gestionId) {
		this.gestionId = gestionId;
	}

	/** établissement */
	private Long etablissementId;

	public Long getEtablissementId() {
		return etablissementId;
	}

	public void setEtablissementId(Long etablissementId) {
		this.etablissementId = etablissementId;
	}

	/** adresse personnalisée */
	private String URLpersonaliseeStr;

	/**
	 * Under JavaBeans rules, a name whose first two letters are upper case is not decapitalised,
	 * so this getter exposes a property named URLpersonaliseeStr, not uRLpersonaliseeStr.
	 */
	public String getURLpersonaliseeStr() {
		return URLpersonaliseeStr;
	}

	public void setURLpersonaliseeStr(String URLpersonaliseeStr) {
		this.URLpersonaliseeStr = URLpersonaliseeStr;
	}

	/** charte graphique */
	private Long charteGraphiqueId;

	public Long getCharteGraphiqueId() {
		return charteGraphiqueId;
	}

	public void setCharteGraphiqueId(Long charteGraphiqueId) {
		this.charteGraphiqueId = charteGraphiqueId;
	}

	/** organisation de la page */
	private Long organisationPageId;

	public Long getOrganisationPageId() {
		return organisationPageId;
	}

	public void setOrganisationPageId(Long organisationPageId) {
		this.organisationPageId = organisationPageId;
	}

	/** services affichés */
	private java.util.List<RelPagePubliqueServiceDto> relPagePubliqueServiceDtoList;

	/**
	 * The list is stored and returned by reference, so adding to the returned list changes this
	 * bean; it is null until set.
	 */
	public java.util.List<RelPagePubliqueServiceDto> getRelPagePubliqueServiceDtoList() {
		return relPagePubliqueServiceDtoList;
	}

	public void setRelPagePubliqueServiceDtoList(java.util.List<RelPagePubliqueServiceDto> relPagePubliqueServiceDtoList) {
		this.relPagePubliqueServiceDtoList = relPagePubliqueServiceDtoList;
	}
}
