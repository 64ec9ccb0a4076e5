/*
 * Carries a level's numeric id and label as a serializable bean; the fixed serialVersionUID keeps
 * serialized forms readable while the fields stay unchanged.
 */
package org.valnorex.services.ria.chat.api.services.dto;

import java.io.Serializable;

/**
 * Filière (niveau) d'un établissement.
 */
public class FiliereDto implements Serializable
{
	private static final long serialVersionUID = -2360816284370921874L;

	private Long id;

	private String libelle;

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public String getLibelle()
	{
		return libelle;
	}

	public void setLibelle(String libelle)
	{
		this.libelle = libelle;
	}
}
