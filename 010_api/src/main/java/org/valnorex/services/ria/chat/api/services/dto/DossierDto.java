/*
 * Carries a directory's numeric id and label as a serializable bean; the fixed serialVersionUID
 * keeps serialized forms readable while the fields stay unchanged.
 */
package org.valnorex.services.ria.chat.api.services.dto;

import java.io.Serializable;

/**
 * Dossier (liste de diffusion) du carnet d'adresses d'un utilisateur.
 */
public class DossierDto implements Serializable
{
	private static final long serialVersionUID = 3529704166820981544L;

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
