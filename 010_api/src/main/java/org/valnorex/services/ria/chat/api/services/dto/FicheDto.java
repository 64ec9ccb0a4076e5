/*
 * Carries a fiche's identifiers (its own, its creator's and the person's), the porteur code and
 * name strings, and a list of RelDossierFicheDto links, all as plain fields behind getters and
 * setters. Each link can point back to a FicheDto, so the object graph may contain cycles, which
 * Java serialization handles by writing each object once.
 */
package org.valnorex.services.ria.chat.api.services.dto;

import java.io.Serializable;
import java.util.List;

public class FicheDto implements Serializable
{

	private static final long serialVersionUID = -7083415816326440934L;

	private Long ficheId;
	private Long createurId;
	private Long personneId;
	private String codePorteurStr;
	private String nomStr;
	private String prenomStr;

	/**
	 * Starts as null, not empty, so callers must check for null before iterating; the getter
	 * returns and the setter stores this same list reference, so changes made through either one
	 * are visible to the other.
	 */
	private List<RelDossierFicheDto> relDossierFicheDtoListe = null;

	public Long getFicheId()
	{
		return ficheId;
	}

	public void setFicheId(Long ficheId)
	{
		this.ficheId = ficheId;
	}

	public Long getCreateurId()
	{
		return createurId;
	}

	public void setCreateurId(Long createurId)
	{
		this.createurId = createurId;
	}

	public Long getPersonneId()
	{
		return personneId;
	}

	public void setPersonneId(Long personneId)
	{
		this.personneId = personneId;
	}

	public String getCodePorteurStr()
	{
		return codePorteurStr;
	}

	public void setCodePorteurStr(String codePorteurStr)
	{
		this.codePorteurStr = codePorteurStr;
	}

	public String getNomStr()
	{
		return nomStr;
	}

	public void setNomStr(String nomStr)
	{
		this.nomStr = nomStr;
	}

	public String getPrenomStr()
	{
		return prenomStr;
	}

	public void setPrenomStr(String prenomStr)
	{
		this.prenomStr = prenomStr;
	}

	public List<RelDossierFicheDto> getRelDossierFicheDtoListe()
	{
		return relDossierFicheDtoListe;
	}

	public void setRelDossierFicheDtoListe(List<RelDossierFicheDto> relDossierFicheDtoListe)
	{
		this.relDossierFicheDtoListe = relDossierFicheDtoListe;
	}
}
