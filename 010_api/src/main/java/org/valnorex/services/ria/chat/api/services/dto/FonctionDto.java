/*
 * Serializable bean holding a staff function's id with its short and long labels; each field has a
 * plain getter and setter with no checks, so any of them may be null.
 */
package org.valnorex.services.ria.chat.api.services.dto;

import java.io.Serializable;

/**
 * Fonction d'un personnel dans un établissement.
 */
public class FonctionDto implements Serializable
{
	/**
	 * A fixed serial version keeps serialized instances readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 6151204857337209419L;

	private Long id;

	private String libelleCourt;

	private String libelleLong;

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public String getLibelleCourt()
	{
		return libelleCourt;
	}

	public void setLibelleCourt(String libelleCourt)
	{
		this.libelleCourt = libelleCourt;
	}

	public String getLibelleLong()
	{
		return libelleLong;
	}

	public void setLibelleLong(String libelleLong)
	{
		this.libelleLong = libelleLong;
	}
}
