/*
 * Describes one site: title and description, an active flag and a menu position string. It also
 * has switches for breadcrumb, header and footer, the header and footer text, an access-rights
 * object, a publication date and audit data. It has no child collections; pages point to a site
 * through their own siteDto field rather than the site listing them.
 */
package org.valnorex.services.webboticely.dto;

import java.util.Date;

import org.valnorex.services.webboticely.dto.reference.Dto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.webdroits.dto.GestionDroitsDto;

public class SiteDto extends Dto
{
	private static final long serialVersionUID = 581974916951522780L;

	private Long idLg;
	private String titreStr;
	private String descriptionStr;
	/**
	 * All flags here are boxed Booleans, so each may be null besides true or false, and unboxing a
	 * null one throws NullPointerException.
	 */
	private Boolean actifBln;
	/**
	 * Kept as free text; no check limits it to particular values.
	 */
	private String positionMenuStr;
	private Boolean avecFilArianeBln;
	private Boolean avecHeaderBln;
	private Boolean avecFooterBln;
	/**
	 * Header and footer text are stored independently of the avecHeaderBln and avecFooterBln
	 * switches, and nothing here clears one when the other changes.
	 */
	private String contenuHeaderStr;
	private String contenuFooterStr;
	private GestionDroitsDto droitsDto;
	/**
	 * Separate from creationDate and modificationDate. All three Date objects are stored and
	 * returned as the same references, so mutating one from outside alters this DTO.
	 */
	private Date publicationDate;
	private Date creationDate;
	private Date modificationDate;
	private PersonneDto createurDto;
	private PersonneDto modificateurDto;
	/**
	 * Only a modification archive author string exists here, whereas ContenuDto, ModeleDto,
	 * PageDto and ZoneDto also have a creation one.
	 */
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
	public String getDescriptionStr()
	{
		return descriptionStr;
	}
	public Boolean getActifBln()
	{
		return actifBln;
	}
	public String getPositionMenuStr()
	{
		return positionMenuStr;
	}
	public Boolean getAvecFilArianeBln()
	{
		return avecFilArianeBln;
	}
	public Boolean getAvecHeaderBln()
	{
		return avecHeaderBln;
	}
	public Boolean getAvecFooterBln()
	{
		return avecFooterBln;
	}
	public String getContenuHeaderStr()
	{
		return contenuHeaderStr;
	}
	public String getContenuFooterStr()
	{
		return contenuFooterStr;
	}
	public GestionDroitsDto getDroitsDto()
	{
		return droitsDto;
	}
	public Date getPublicationDate()
	{
		return publicationDate;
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
	public void setDescriptionStr(String descriptionStr)
	{
		this.descriptionStr = descriptionStr;
	}
	public void setActifBln(Boolean actifBln)
	{
		this.actifBln = actifBln;
	}
	public void setPositionMenuStr(String positionMenuStr)
	{
		this.positionMenuStr = positionMenuStr;
	}
	public void setAvecFilArianeBln(Boolean avecFilArianeBln)
	{
		this.avecFilArianeBln = avecFilArianeBln;
	}
	public void setAvecHeaderBln(Boolean avecHeaderBln)
	{
		this.avecHeaderBln = avecHeaderBln;
	}
	public void setAvecFooterBln(Boolean avecFooterBln)
	{
		this.avecFooterBln = avecFooterBln;
	}
	public void setContenuHeaderStr(String contenuHeaderStr)
	{
		this.contenuHeaderStr = contenuHeaderStr;
	}
	public void setContenuFooterStr(String contenuFooterStr)
	{
		this.contenuFooterStr = contenuFooterStr;
	}
	public void setDroitsDto(GestionDroitsDto droitsDto)
	{
		this.droitsDto = droitsDto;
	}
	public void setPublicationDate(Date publicationDate)
	{
		this.publicationDate = publicationDate;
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
	public void setAuteurModificationArchiveStr(String auteurModificationArchiveStr)
	{
		this.auteurModificationArchiveStr = auteurModificationArchiveStr;
	}
}
