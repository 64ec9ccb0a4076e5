/*
 * A plain Serializable bean with a label, an int concept id and a class string; the id defaults to
 * 0 and both strings to null until set.
 */
package org.valnorex.services.ria.admin.api.services.dto;

import java.io.Serializable;

public class ConceptDto implements Serializable {
	
	


	private static final long serialVersionUID = 2699274076079020901L;

	
	private String libelleStr;
	private int conceptIdInt;
	private String classeStr;
	
	
	
	public String getClasseStr() {
		return classeStr;
	}
	public void setClasseStr(String classeStr) {
		this.classeStr = classeStr;
	}
	public String getLibelleStr() {
		return libelleStr;
	}
	public void setLibelleStr(String libelleStr) {
		this.libelleStr = libelleStr;
	}
	public int getConceptIdInt() {
		return conceptIdInt;
	}
	/**
	 * Stores into conceptIdInt with no range check, so 0 and negative values are accepted.
	 */
	public void setConceptIdInt(int idInt) {
		this.conceptIdInt = idInt;
	}
	
	

}
