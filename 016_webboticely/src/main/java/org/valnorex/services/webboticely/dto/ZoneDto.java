/*
 * Describes one zone of a model, with a parent link and level for nesting, the model it belongs to
 * and the content type it takes. It also holds a title, size, margin, padding, alignment, order, a
 * vertical flag and audit data. The accessors only store and return references and do no checks on
 * the numeric values, so any limit on sizes or order is left to the code that fills the object.
 */
package org.valnorex.services.webboticely.dto;

import java.util.Date;

import org.valnorex.services.webboticely.dto.reference.Dto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;

public class ZoneDto extends Dto
{
	private static final long serialVersionUID = -2774468274223151161L;

	private Long idLg;
	/**
	 * Self-typed parent link lets zones nest; niveauLg is a separate value that nothing here keeps
	 * in step with the depth of this chain.
	 */
	private ZoneDto parentDto;
	/**
	 * ModeleDto lists zones in its collections, so a zone and its model can refer to each other.
	 */
	private ModeleDto modeleDto;
	private TypeContenuDto typeContenuDto;
	private String titreStr;
	private Long niveauLg;
	/**
	 * Sizes and spacing are boxed Longs with no unit fixed here. Each can be null, and unboxing an
	 * unset one throws NullPointerException.
	 */
	private Long hauteurLg;
	private Long largeurLg;
	private Long marginLg;
	private Long paddingLg;
	/**
	 * Free text, not checked against any set of values.
	 */
	private String alignementStr;
	private Long ordreLg;
	/**
	 * Boxed Boolean with three states: true, false, or null when never set.
	 */
	private Boolean verticaleBln;
	private Date creationDate;
	private Date modificationDate;
	private PersonneDto createurDto;
	private PersonneDto modificateurDto;
	/**
	 * Archive author strings are kept apart from the PersonneDto creator and modifier and are set
	 * on their own.
	 */
	private String auteurCreationArchiveStr;
	private String auteurModificationArchiveStr;
	
	// ----- GETTERS

	public Long getIdLg()
	{
		return idLg;
	}
	public ZoneDto getParentDto()
	{
		return parentDto;
	}
	public ModeleDto getModeleDto()
	{
		return modeleDto;
	}
	public TypeContenuDto getTypeContenuDto()
	{
		return typeContenuDto;
	}
	public String getTitreStr()
	{
		return titreStr;
	}
	public Long getNiveauLg()
	{
		return niveauLg;
	}
	public Long getHauteurLg()
	{
		return hauteurLg;
	}
	public Long getLargeurLg()
	{
		return largeurLg;
	}
	public Long getMarginLg()
	{
		return marginLg;
	}
	public Long getPaddingLg()
	{
		return paddingLg;
	}
	public String getAlignementStr()
	{
		return alignementStr;
	}
	public Long getOrdreLg()
	{
		return ordreLg;
	}
	public Boolean getVerticaleBln()
	{
		return verticaleBln;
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
	public void setParentDto(ZoneDto parentDto)
	{
		this.parentDto = parentDto;
	}
	public void setModeleDto(ModeleDto modeleDto)
	{
		this.modeleDto = modeleDto;
	}
	public void setTypeContenuDto(TypeContenuDto typeContenuDto)
	{
		this.typeContenuDto = typeContenuDto;
	}
	public void setTitreStr(String titreStr)
	{
		this.titreStr = titreStr;
	}
	public void setNiveauLg(Long niveauLg)
	{
		this.niveauLg = niveauLg;
	}
	public void setHauteurLg(Long hauteurLg)
	{
		this.hauteurLg = hauteurLg;
	}
	public void setLargeurLg(Long largeurLg)
	{
		this.largeurLg = largeurLg;
	}
	public void setMarginLg(Long marginLg)
	{
		this.marginLg = marginLg;
	}
	public void setPaddingLg(Long paddingLg)
	{
		this.paddingLg = paddingLg;
	}
	public void setAlignementStr(String alignementStr)
	{
		this.alignementStr = alignementStr;
	}
	public void setOrdreLg(Long ordreLg)
	{
		this.ordreLg = ordreLg;
	}
	public void setVerticaleBln(Boolean verticaleBln)
	{
		this.verticaleBln = verticaleBln;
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
