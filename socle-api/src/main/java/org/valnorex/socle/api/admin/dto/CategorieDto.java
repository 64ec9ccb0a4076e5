/*
 * Holds a category's numeric id, label and services. ServicesCategorieBusinessImpl fills one
 * instance for each run of consecutive rows sharing a category id.
 */
package org.valnorex.socle.api.admin.dto;

import java.util.List;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO CategorieDto.
 */
public class CategorieDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** id int */
	private int idInt;

	/**
	 * The category builder compares this id with each incoming row's id to decide when a new
	 * category starts.
	 */
	public int getIdInt() {
		return idInt;
	}

	public void setIdInt(int idInt) {
		this.idInt = idInt;
	}

	/** libelle str */
	private String libelleStr;

	public String getLibelleStr() {
		return libelleStr;
	}

	public void setLibelleStr(String libelleStr) {
		this.libelleStr = libelleStr;
	}

	/** liste service */
	private List<ServiceAutreDto> listeService;

	/**
	 * Null until set. setListeService must be called before services are added, as the category
	 * builder does.
	 */
	public List<ServiceAutreDto> getListeService() {
		return listeService;
	}

	public void setListeService(List<ServiceAutreDto> listeService) {
		this.listeService = listeService;
	}
}
