/*
 * Holds one news feed configured for an establishment: its id, title, address, number of visible
 * articles and display position. It also holds flags saying whether the title is custom and
 * whether the feed is shown.
 */
package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO ConfigFluxDto.
 */
public class ConfigFluxDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** config flux dto id */
	private Long configFluxDtoId;

	/**
	 * Null until the feed gets an id.
	 */
	public Long getConfigFluxDtoId() {
		return configFluxDtoId;
	}

	public void setConfigFluxDtoId(Long configFluxDtoId) {
		this.configFluxDtoId = configFluxDtoId;
	}

	/** établissement */
	private Long etablissementId;

	public Long getEtablissementId() {
		return etablissementId;
	}

	public void setEtablissementId(Long etablissementId) {
		this.etablissementId = etablissementId;
	}

	/** titre */
	private String titreStr;

	public String getTitreStr() {
		return titreStr;
	}

	public void setTitreStr(String titreStr) {
		this.titreStr = titreStr;
	}

	/** adresse du flux */
	private String urlStr;

	public String getUrlStr() {
		return urlStr;
	}

	public void setUrlStr(String urlStr) {
		this.urlStr = urlStr;
	}

	/** nombre d'articles visibles */
	private Integer nbArticleVisibleInt;

	/**
	 * nbArticleVisibleInt and ordreInt are Integer, so they can be null when not set, and unboxing
	 * them then throws NullPointerException.
	 */
	public Integer getNbArticleVisibleInt() {
		return nbArticleVisibleInt;
	}

	public void setNbArticleVisibleInt(Integer nbArticleVisibleInt) {
		this.nbArticleVisibleInt = nbArticleVisibleInt;
	}

	/** ordre */
	private Integer ordreInt;

	public Integer getOrdreInt() {
		return ordreInt;
	}

	public void setOrdreInt(Integer ordreInt) {
		this.ordreInt = ordreInt;
	}

	/** titre personnalisé */
	private boolean titrePersoBln;

	/**
	 * This flag only marks the title as custom. titreStr is stored separately, whatever the flag's
	 * value.
	 */
	public boolean isTitrePersoBln() {
		return titrePersoBln;
	}

	public void setTitrePersoBln(boolean titrePersoBln) {
		this.titrePersoBln = titrePersoBln;
	}

	/** flux visible */
	private boolean visibleBln;

	/**
	 * A primitive boolean, so a feed built without calling setVisibleBln is not visible.
	 */
	public boolean isVisibleBln() {
		return visibleBln;
	}

	public void setVisibleBln(boolean visibleBln) {
		this.visibleBln = visibleBln;
	}
}
