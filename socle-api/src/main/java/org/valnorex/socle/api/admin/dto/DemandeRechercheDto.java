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

	public List<Long> getEtablissementList() {
		return etablissementList;
	}

	public void setEtablissementList(List<Long> etablissementList) {
		this.etablissementList = etablissementList;
	}

	/** reception du */
	private Date receptionDu;

	public Date getReceptionDu() {
		return receptionDu;
	}

	public void setReceptionDu(Date receptionDu) {
		this.receptionDu = receptionDu;
	}
}
