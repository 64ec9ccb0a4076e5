/*
 * Describes one page: its place in a page tree through a parent link, level and order, plus the
 * site and model it belongs to. It also holds a title, a publication flag, an access-rights
 * object, audit data and its contents grouped by Long key. All fields start null, and the
 * accessors store and return references as they are.
 */
package org.valnorex.services.webboticely.dto;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import org.valnorex.services.webboticely.dto.reference.Dto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.webdroits.dto.GestionDroitsDto;

public class PageDto extends Dto
{
	private static final long serialVersionUID = -5289089676310455789L;

	private Long idLg;
	/**
	 * Self-typed parent link, so pages can chain upwards until a null parent. niveauLg and ordreLg
	 * are separate values that nothing here keeps in step with this link.
	 */
	private PageDto parentDto;
	private SiteDto siteDto;
	private ModeleDto modeleDto;
	private String titreStr;
	private Long niveauLg;
	private Long ordreLg;
	/**
	 * Boxed Boolean with three states: true, false, or null when never set.
	 */
	private Boolean publieeBln;
	/**
	 * GestionDroitsDto from the shared rights API; SiteDto carries a field of the same type.
	 */
	private GestionDroitsDto droitsDto;
	private Date creationDate;
	private Date modificationDate;
	private PersonneDto createurDto;
	private PersonneDto modificateurDto;
	/**
	 * HashMap gives no key order, unlike the LinkedHashMap in MenuDto and ModeleDto, though each
	 * LinkedList value keeps its own element order. ContenuDto objects in it can hold a pageDto
	 * that points back to this page.
	 */
	private HashMap<Long,LinkedList<ContenuDto>> contenuDtoMap;
	private String auteurCreationArchiveStr;
	private String auteurModificationArchiveStr;

	// ----- GETTERS

	public Long getIdLg()
	{
		return idLg;
	}
	public PageDto getParentDto()
	{
		return parentDto;
	}
	public SiteDto getSiteDto()
	{
		return siteDto;
	}
	public ModeleDto getModeleDto()
	{
		return modeleDto;
	}
	public String getTitreStr()
	{
		return titreStr;
	}
	public Long getNiveauLg()
	{
		return niveauLg;
	}
	public Long getOrdreLg()
	{
		return ordreLg;
	}
	public Boolean getPublieeBln()
	{
		return publieeBln;
	}
	public GestionDroitsDto getDroitsDto()
	{
		return droitsDto;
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
	public HashMap<Long,LinkedList<ContenuDto>> getContenuDtoMap()
	{
		return contenuDtoMap;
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
	public void setParentDto(PageDto parentDto)
	{
		this.parentDto = parentDto;
	}
	public void setSiteDto(SiteDto siteDto)
	{
		this.siteDto = siteDto;
	}
	public void setModeleDto(ModeleDto modeleDto)
	{
		this.modeleDto = modeleDto;
	}
	public void setTitreStr(String titreStr)
	{
		this.titreStr = titreStr;
	}
	public void setNiveauLg(Long niveauLg)
	{
		this.niveauLg = niveauLg;
	}
	public void setOrdreLg(Long ordreLg)
	{
		this.ordreLg = ordreLg;
	}
	public void setPublieeBln(Boolean publieeBln)
	{
		this.publieeBln = publieeBln;
	}
	public void setDroitsDto(GestionDroitsDto droitsDto)
	{
		this.droitsDto = droitsDto;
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
	public void setContenuDtoMap(HashMap<Long,LinkedList<ContenuDto>> contenuDtoMap)
	{
		this.contenuDtoMap = contenuDtoMap;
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
