/*
 * Pairs one resource with the list of typed slots on its row of a planning. The constructor gives
 * both fields a fresh, non-null value, and the setters store whatever they are given, null
 * included.
 */
package org.valnorex.services.ressources.dto.planning.planningTypeRessource;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ressources.dto.reference.Dto;
import org.valnorex.services.ressources.dto.ressources.RessourceDto;

public class UneLigneRessourceCalendrierDto extends Dto
{
	private static final long serialVersionUID = 1L;

	private RessourceDto ressourceDto;
	/**
	 * Starts as an empty ArrayList, so callers can add to the list returned by getCreneauBeanList
	 * without setting one first.
	 */
	private List<CreneauTypeDto> creneauBeanList;

	public UneLigneRessourceCalendrierDto ()
	{
		ressourceDto = new RessourceDto ();
		creneauBeanList = new ArrayList<CreneauTypeDto> ();
	}

// GETTEUR - SETTEUR //////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public List<CreneauTypeDto> getCreneauBeanList ()
	{
		return creneauBeanList;
	}

	public void setCreneauBeanList ( List<CreneauTypeDto> creneauBeanListP )
	{
		this.creneauBeanList = creneauBeanListP;
	}

	public RessourceDto getRessourceDto ()
	{
		return ressourceDto;
	}

	public void setRessourceDto ( RessourceDto ressourceDtoP )
	{
		this.ressourceDto = ressourceDtoP;
	}
}
