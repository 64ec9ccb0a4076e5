package org.valnorex.services.ria.admin.api.services.dto;

import java.io.Serializable;

public class GroupesGroupesDto implements Serializable {

	private static final long serialVersionUID = -363957566807068789L;

	/**
	 * classeStr, mefStr and filiereStr start as empty strings, while idString, discipline,
	 * fonction and titre start as null. Callers must handle both cases, and every setter still
	 * accepts null.
	 */
	private String classeStr = "";
	private String idString;
	private String mefStr = "";
	private String filiereStr = "";
	private String discipline;
	private String fonction;
	private String titre;
	
	/**
	 * No-argument constructor needed for serialization. It keeps the initial values above.
	 */
	public GroupesGroupesDto(){
		
	}

	/**
	 * @return the classeStr
	 */
	public String getClasseStr() {
		return classeStr;
	}

	/**
	 * @param classeStr the classeStr to set
	 */
	public void setClasseStr(String classeStr) {
		this.classeStr = classeStr;
	}

	/**
	 * @return the idString
	 */
	public String getIdString() {
		return idString;
	}

	/**
	 * @param idString the idString to set
	 */
	public void setIdString(String idString) {
		this.idString = idString;
	}

	/**
	 * @return the mefStr
	 */
	public String getMefStr() {
		return mefStr;
	}

	/**
	 * @param mefStr the mefStr to set
	 */
	public void setMefStr(String mefStr) {
		this.mefStr = mefStr;
	}

	/**
	 * @return the filiereStr
	 */
	public String getFiliereStr() {
		return filiereStr;
	}

	/**
	 * @param filiereStr the filiereStr to set
	 */
	public void setFiliereStr(String filiereStr) {
		this.filiereStr = filiereStr;
	}

	/**
	 * @return the discipline
	 */
	public String getDiscipline() {
		return discipline;
	}

	/**
	 * @param discipline the discipline to set
	 */
	public void setDiscipline(String discipline) {
		this.discipline = discipline;
	}

	/**
	 * @return the fonction
	 */
	public String getFonction() {
		return fonction;
	}

	/**
	 * @param fonction the fonction to set
	 */
	public void setFonction(String fonction) {
		this.fonction = fonction;
	}

	/**
	 * @return the titre
	 */
	public String getTitre() {
		return titre;
	}

	/**
	 * @param titre the titre to set
	 */
	public void setTitre(String titre) {
		this.titre = titre;
	}

}
