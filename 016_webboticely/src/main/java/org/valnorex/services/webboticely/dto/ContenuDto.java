/*
 * Holds one content item placed on a page and in a zone, with its type, text body, order,
 * publication flag, version number and audit data. Every field is a plain reference that accessors
 * set and return with no copying or checks. A caller that mutates a returned Date or nested DTO
 * therefore changes this object too.
 */
package org.valnorex.services.webboticely.dto;

import java.util.Date;

import org.valnorex.services.webboticely.dto.reference.Dto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;

public class ContenuDto extends Dto
{
	private static final long serialVersionUID = -2244478618714933756L;

	private Long idLg;
	/**
	 * PageDto keeps ContenuDto lists in its own map, so a page and its contents can point at each
	 * other, and code walking these links must stop at objects it has already visited.
	 */
	private PageDto pageDto;
	private ZoneDto zoneDto;
	private TypeContenuDto typeContenuDto;
	private String contenuStr;
	private Long ordreLg;
	/**
	 * Boxed Boolean, so it can be null as well as true or false, and unboxing an unset value
	 * throws NullPointerException.
	 */
	private Boolean publieBln;
	private Long versionLg;
	private Date creationDate;
	private Date modificationDate;
	/**
	 * Both authors are PersonneDto references, while the two archive strings below hold author
	 * text separately, so either form can be filled without the other.
	 */
	private PersonneDto createurDto;
	private PersonneDto modificateurDto;
	private String auteurCreationArchiveStr;
	private String auteurModificationArchiveStr;
	
	// ----- GETTERS

	public Long getIdLg()
	{
		return idLg;
	}
	public PageDto getPageDto()
	{
		return pageDto;
	}
	public ZoneDto getZoneDto()
	{
		return zoneDto;
	}
	public TypeContenuDto getTypeContenuDto()
	{
		return typeContenuDto;
	}
	public String getContenuStr()
	{
		return contenuStr;
	}
	public Long getOrdreLg()
	{
		return ordreLg;
	}
	public Boolean getPublieBln()
	{
		return publieBln;
	}
	public Long getVersionLg()
	{
		return versionLg;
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
	public void setPageDto(PageDto pageDto)
	{
		this.pageDto = pageDto;
	}
	public void setZoneDto(ZoneDto zoneDto)
	{
		this.zoneDto = zoneDto;
	}
	public void setTypeContenuDto(TypeContenuDto typeContenuDto)
	{
		this.typeContenuDto = typeContenuDto;
	}
	public void setContenuStr(String contenuStr)
	{
		this.contenuStr = contenuStr;
	}
	public void setOrdreLg(Long ordreLg)
	{
		this.ordreLg = ordreLg;
	}
	public void setPublieBln(Boolean publieBln)
	{
		this.publieBln = publieBln;
	}
	public void setVersionLg(Long versionLg)
	{
		this.versionLg = versionLg;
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
	public void setAuteurCreationArchiveStr(String auteurCreationArchiveStr)
	{
		this.auteurCreationArchiveStr = auteurCreationArchiveStr;
	}
	public void setAuteurModificationArchiveStr(String auteurModificationArchiveStr)
	{
		this.auteurModificationArchiveStr = auteurModificationArchiveStr;
	}
}
