/*
 * Pairs a code string with a title; ContenuDto and ZoneDto each hold one through their
 * typeContenuDto field, and it has no id or audit fields of its own.
 */
package org.valnorex.services.webboticely.dto;

import org.valnorex.services.webboticely.dto.reference.Dto;

/**
 * DTO représentant un type de contenu
 */
public class TypeContenuDto extends Dto
{
	private static final long serialVersionUID = -5912834789638636690L;

	private String codeStr;
	private String titreStr;
	
	// ----- GETTERS
	
	public String getCodeStr()
	{
		return codeStr;
	}
	public String getTitreStr()
	{
		return titreStr;
	}
	
	// ----- SETTERS
	
	public void setCodeStr(String codeStr)
	{
		this.codeStr = codeStr;
	}
	public void setTitreStr(String titreStr)
	{
		this.titreStr = titreStr;
	}
}
