/*
 * Carries the criteria for a search over requests: a list of establishment ids, a reception date
 * range, state and type identifiers held as strings, an allEtat flag and a page window given by
 * offset and length. The bean only stores these values; it checks neither the date order nor the
 * page bounds.
 */
package org.valnorex.socle.api.admin.dto;

import java.util.Date;
import java.util.List;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO DemandeRechercheDto.
 */
public class DemandeRechercheDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** all etat */
	private boolean allEtat;

	public boolean isAllEtat() {
		return allEtat;
	}

	public void setAllEtat(boolean allEtat) {
		this.allEtat = allEtat;
	}

	/** etablissement list */
	private List<Long> etablissementList;

	/**
	 * The list is stored and returned by reference and stays null until set; an empty list and
	 * null are distinct values here.
	 */
	public List<Long> getEtablissementList() {
		return etablissementList;
	}

	public void setEtablissementList(List<Long> etablissementList) {
		this.etablissementList = etablissementList;
	}

	/** reception du */
	private Date receptionDu;

	/**
	 * receptionDu and receptionAu are set independently; nothing ensures the start date comes
	 * before the end date, and either may be null.
	 */
	public Date getReceptionDu() {
		return receptionDu;
	}

	public void setReceptionDu(Date receptionDu) {
		this.receptionDu = receptionDu;
	}

	/** état cherché */
	private String idEtat;

	public String getIdEtat() {
		return idEtat;
	}

	public void setIdEtat(String idEtat) {
		this.idEtat = idEtat;
	}

	/** type cherché */
	private String idType;

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	/** reçue jusqu'au */
	private Date receptionAu;

	public Date getReceptionAu() {
		return receptionAu;
	}

	public void setReceptionAu(Date receptionAu) {
		this.receptionAu = receptionAu;
	}

	/** première ligne de la page */
	private int offset;

	/**
	 * offset and length are primitive ints that default to 0 and accept negative values unchecked.
	 */
	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	/** taille de la page */
	private int length;

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
