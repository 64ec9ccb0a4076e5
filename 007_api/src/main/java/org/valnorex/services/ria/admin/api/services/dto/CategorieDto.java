/*
 * Describes one category by an int id and a label, with an optional class string and a list of
 * ServiceDto entries.
 */
package org.valnorex.services.ria.admin.api.services.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategorieDto implements Serializable {
	
	


	private static final long serialVersionUID = -6740393447516380778L;


	/**
	 * Leaves idInt at 0 and libelleStr null.
	 */
	public CategorieDto() {
	}
	/**
	 * Field initializers run before this body, so listeService is already an empty list and
	 * classeStr stays null.
	 */
	public CategorieDto(int idInt,String libelleStr) {
		
		this.libelleStr = libelleStr;
		this.idInt = idInt;
	}
	
	
	private int idInt;
	private String libelleStr;
	private String classeStr;
	private List<ServiceDto> listeService = new ArrayList<ServiceDto>();
	public int getIdInt() {
		return idInt;
	}
	public void setIdInt(int idInt) {
		this.idInt = idInt;
	}
	public String getLibelleStr() {
		return libelleStr;
	}
	public void setLibelleStr(String libelleStr) {
		this.libelleStr = libelleStr;
	}
	public String getClasseStr() {
		return classeStr;
	}
	public void setClasseStr(String classeStr) {
		this.classeStr = classeStr;
	}
	public List<ServiceDto> getListeService() {
		return listeService;
	}
	public void setListeService(List<ServiceDto> listeService) {
		this.listeService = listeService;
	}
	

}
