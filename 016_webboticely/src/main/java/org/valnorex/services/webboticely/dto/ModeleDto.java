/*
 * Describes a model with a title, audit data and its zones, split into a top-level ordered list
 * and a map of further ordered zone lists keyed by Long. The two zone collections start empty, so
 * a fresh instance can be filled with add and put without setup. The remaining fields stay null
 * until set.
 */
package org.valnorex.services.webboticely.dto;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.valnorex.services.webboticely.dto.reference.Dto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;

public class ModeleDto extends Dto
{
	private static final long serialVersionUID = -4904580024570792861L;

	private Long idLg;
	private String titreStr;
	private Date creationDate;
	private Date modificationDate;
	private PersonneDto createurDto;
	private PersonneDto modificateurDto;
	/**
	 * Only these two fields are initialised. Passing null to their setters undoes that, and
	 * anything reading them must then handle null.
	 */
	private LinkedList<ZoneDto> topZoneDtoList = new LinkedList<ZoneDto>();
	/**
	 * ZoneDto has its own modeleDto field, so zones stored here can point back to this object.
	 */
	private LinkedHashMap<Long,LinkedList<ZoneDto>> subZoneDtoMap = new LinkedHashMap<Long,LinkedList<ZoneDto>>();
	/**
	 * Archive author text sits beside the PersonneDto references and is set and read on its own.
	 */
	private String auteurCreationArchiveStr;
	private String auteurModificationArchiveStr;

	// ----- GETTERS
	
	public Long getIdLg()
	{
		return idLg;
	}
	public String getTitreStr()
	{
		return titreStr;
	}
	public Date getCreationDate()
	{
		return creationDate;
	}
	public Date getModificationDate()
	{
		return modificationDate;
	}
	public PersonneDto getCreateurDto()
	{
		return createurDto;
	}
	public PersonneDto getModificateurDto()
	{
		return modificateurDto;
	}
	public LinkedList<ZoneDto> getTopZoneDtoList()
	{
		return topZoneDtoList;
	}
	public LinkedHashMap<Long, LinkedList<ZoneDto>> getSubZoneDtoMap()
	{
		return subZoneDtoMap;
	}

	public String getAuteurCreationArchiveStr()
	{
		return auteurCreationArchiveStr;
	}
	public String getAuteurModificationArchiveStr()
	{
		return auteurModificationArchiveStr;
	}
	
	// ----- SETTERS
	
	public void setIdLg(Long idLg)
	{
		this.idLg = idLg;
	}
	public void setTitreStr(String titreStr)
	{
		this.titreStr = titreStr;
	}
	public void setCreationDate(Date creationDate)
	{
		this.creationDate = creationDate;
	}
	public void setModificationDate(Date modificationDate)
	{
		this.modificationDate = modificationDate;
	}
	public void setCreateurDto(PersonneDto createurDto)
	{
		this.createurDto = createurDto;
	}
	public void setModificateurDto(PersonneDto modificateurDto)
	{
		this.modificateurDto = modificateurDto;
	}
	public void setTopZoneDtoList(LinkedList<ZoneDto> topZoneDtoList)
	{
		this.topZoneDtoList = topZoneDtoList;
	}
	public void setSubZoneDtoMap(LinkedHashMap<Long, LinkedList<ZoneDto>> subZoneDtoMap)
	{
		this.subZoneDtoMap = subZoneDtoMap;
	}
	public void setAuteurCreationArchiveStr(String auteurCreationArchiveStr)
	{
		this.auteurCreationArchiveStr = auteurCreationArchiveStr;
	}
	public void setAuteurModificationArchiveStr(String auteurModificationArchiveStr)
	{
		this.auteurModificationArchiveStr = auteurModificationArchiveStr;
	}

}
