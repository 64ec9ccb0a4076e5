package org.valnorex.services.ria.admin.api.services.dto;

import java.io.Serializable;
import java.util.List;

/**
 * No explicit constructor: the implicit no-argument one serves serialization. It leaves the Long
 * ids and the list null and ecolyceeActifBln false.
 */
public class GestionPagePubliqueDto implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 7463917672006833685L;

	/** id de la gestion de pagePublique */
	private Long gestionId;
	/** étatblissement id */
	private Long etablissementId;
	/** url éprsonalisée */
	private String urlPrsonaliseeStr;
	/** id de la charte graphique */
	private Long charteGraphiqueId;
	/** id de l'organisation de page */
	private Long organisationPageId;
	/** liste relPagePubliqueService */
	private List<RelPagePubliqueServiceDto> relPagePubliqueServiceDtoList;

	/** ecolycee eactif */
	private boolean ecolyceeActifBln;

	/**
	 * @return the gestionId
	 */
	public Long getGestionId() {
		return gestionId;
	}

	/**
	 * @param gestionId
	 *            the gestionId to set
	 */
	public void setGestionId(Long gestionId) {
		this.gestionId = gestionId;
	}

	/**
	 * @return the etablissementId
	 */
	public Long getEtablissementId() {
		// Boxed Long: null means no value was set, and unboxing it throws NullPointerException.
		return etablissementId;
	}

	/**
	 * @param etablissementId
	 *            the etablissementId to set
	 */
	public void setEtablissementId(Long etablissementId) {
		this.etablissementId = etablissementId;
	}

	/**
	 * @return the urlPrsonaliseeStr
	 */
	public String getURLpersonaliseeStr() {
		// The accessor names differ from the field name. JavaBeans introspection keeps leading
		// capitals, so the bean property is URLpersonaliseeStr, not urlPrsonaliseeStr.
		return urlPrsonaliseeStr;
	}

	/**
	 * @param lpersonaliseeStr
	 *            the urlPrsonaliseeStr to set
	 */
	public void setURLpersonaliseeStr(String lpersonaliseeStr) {
		this.urlPrsonaliseeStr = lpersonaliseeStr;
	}

	/**
	 * @return the charteGraphiqueId
	 */
	public Long getCharteGraphiqueId() {
		return charteGraphiqueId;
	}

	/**
	 * @param charteGraphiqueId
	 *            the charteGraphiqueId to set
	 */
	public void setCharteGraphiqueId(Long charteGraphiqueId) {
		this.charteGraphiqueId = charteGraphiqueId;
	}

	/**
	 * @return the organisationPageId
	 */
	public Long getOrganisationPageId() {
		return organisationPageId;
	}

	/**
	 * @param organisationPageId
	 *            the organisationPageId to set
	 */
	public void setOrganisationPageId(Long organisationPageId) {
		this.organisationPageId = organisationPageId;
	}

	/**
	 * @param relPagePubliqueServiceDtoList
	 *            the relPagePubliqueServiceDtoList to set
	 */
	public void setRelPagePubliqueServiceDtoList(
			List<RelPagePubliqueServiceDto> relPagePubliqueServiceDtoList) {
		// The list is stored by reference, not copied, so later changes made by the caller show up
		// here. null is accepted.
		this.relPagePubliqueServiceDtoList = relPagePubliqueServiceDtoList;
	}

	/**
	 * @return the relPagePubliqueServiceDtoList
	 */
	public List<RelPagePubliqueServiceDto> getRelPagePubliqueServiceDtoList() {
		return relPagePubliqueServiceDtoList;
	}

	/**
	 * @return the ecolyceeActifBln
	 */
	public boolean isEcolyceeActifBln() {
		return ecolyceeActifBln;
	}

	/**
	 * @param ecolyceeActifBln
	 *            the ecolyceeActifBln to set
	 */
	public void setEcolyceeActifBln(boolean ecolyceeActifBln) {
		this.ecolyceeActifBln = ecolyceeActifBln;
	}

}
