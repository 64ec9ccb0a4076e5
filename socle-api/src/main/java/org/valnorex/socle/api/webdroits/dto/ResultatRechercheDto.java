/*
 * Wraps the hits of a user or group search together with their count. resultat sets nbResultat to
 * the list size, so the two match only while the list is left unchanged.
 */
package org.valnorex.socle.api.webdroits.dto;

import java.util.List;

import org.valnorex.socle.api.webdroits.dto.reference.Dto;

/**
 * DTO ResultatRechercheDto.
 */
public class ResultatRechercheDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** resultat recherche g u dto list */
	private List<ResultatRechercheGUDto> resultatRechercheGUDtoList;

	public List<ResultatRechercheGUDto> getResultatRechercheGUDtoList() {
		return resultatRechercheGUDtoList;
	}

	public void setResultatRechercheGUDtoList(List<ResultatRechercheGUDto> resultatRechercheGUDtoList) {
		this.resultatRechercheGUDtoList = resultatRechercheGUDtoList;
	}

	/** nb resultat */
	private int nbResultat;

	public int getNbResultat() {
		return nbResultat;
	}

	public void setNbResultat(int nbResultat) {
		this.nbResultat = nbResultat;
	}
}
