/*
 * Carries the state of one connection: the user, two lists of Long ids, a single Long id and a
 * public-page flag. All of them are read and written through plain accessors.
 */
package org.valnorex.services.webboticely.dto;

import java.util.List;

import org.valnorex.services.webboticely.dto.reference.Dto;
import org.valnorex.socle.core.dto.UtilisateurDto;

public class ConnexionDto extends Dto
{
	private static final long serialVersionUID = -3089086604884289202L;

	private UtilisateurDto userDto;
	/**
	 * Neither id list is created here, so both read as null until a setter runs, and callers must
	 * check before iterating.
	 */
	private List<Long> etabIdList;
	private List<Long> etabLocauxIdList;
	private Long etabPagePubliqueId;
	/**
	 * Starts false explicitly, and its getter uses the get prefix rather than is, which bean tools
	 * that match on names must expect.
	 */
	private boolean pagePubliqueBln = false;

	// GETTERS / SETTERS
	
	public UtilisateurDto getUserDto()
	{
		return userDto;
	}
	public void setUserDto(UtilisateurDto userDto)
	{
		this.userDto = userDto;
	}
	public List<Long> getEtabIdList()
	{
		return etabIdList;
	}
	public void setEtabIdList(List<Long> etabIdList)
	{
		this.etabIdList = etabIdList;
	}
	public List<Long> getEtabLocauxIdList()
	{
		return etabLocauxIdList;
	}
	public void setEtabLocauxIdList(List<Long> etabLocauxIdList)
	{
		this.etabLocauxIdList = etabLocauxIdList;
	}
	public Long getEtabPagePubliqueId()
	{
		return etabPagePubliqueId;
	}
	public void setEtabPagePubliqueId(Long etabPagePubliqueId)
	{
		this.etabPagePubliqueId = etabPagePubliqueId;
	}
	public boolean getPagePubliqueBln()
	{
		return pagePubliqueBln;
	}
	public void setPagePubliqueBln(boolean pagePubliqueBln)
	{
		this.pagePubliqueBln = pagePubliqueBln;
	}

}
