/*
 * Links one DossierDto to one FicheDto under a relation identifier. Serializing a link also writes
 * both referenced objects, so DossierDto must itself be serializable or writing fails with
 * NotSerializableException.
 */
package org.valnorex.services.ria.chat.api.services.dto;

import java.io.Serializable;

public class RelDossierFicheDto implements Serializable
{

   private static final long serialVersionUID = -4028252565621527574L;

	private Long relId;

	private DossierDto contactDossierDto;

	/**
	 * Either side may be null until its setter is called.
	 */
	private FicheDto contactFicheDto;

	public Long getRelId()
	{
		return relId;
	}

	public void setRelId(Long relId)
	{
		this.relId = relId;
	}

	public void setContactFicheDto(FicheDto contactFicheDto)
	{
		this.contactFicheDto = contactFicheDto;
	}

	public FicheDto getContactFicheDto()
	{
		return contactFicheDto;
	}

	public void setContactDossierDto(DossierDto contactDossierDto)
	{
		this.contactDossierDto = contactDossierDto;
	}

	public DossierDto getContactDossierDto()
	{
		return contactDossierDto;
	}


}
