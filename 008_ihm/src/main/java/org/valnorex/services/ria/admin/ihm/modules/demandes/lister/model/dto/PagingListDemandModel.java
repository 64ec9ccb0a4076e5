package org.valnorex.services.ria.admin.ihm.modules.demandes.lister.model.dto;

import com.extjs.gxt.ui.client.data.BeanModel;
import com.google.gwt.i18n.client.DateTimeFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.demande.DemandeSearchCriteria;

/**
 * Paging state of the request list: total count, current search criteria and the rows of the page
 * shown.
 */
public class PagingListDemandModel implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 5864467159474318782L;

	private Integer totalLength = 0;

	private DemandeSearchCriteria actualCriteria = new DemandeSearchCriteria();

	private List<BeanModel> resultPage = new ArrayList<BeanModel>();

	/**
	 * Defaults the reception-from filter to September 1st of the current school year.
	 */
	public PagingListDemandModel() {
		super();
		Date dateAnnee = new Date();
		DateTimeFormat f = DateTimeFormat.getFormat("M/d/y");
		int anneeEnCours = 0;
		// on teste si on est en fin d'anne scolaire
		// (getYear() renvoie l'annee moins 1900)
		if (dateAnnee.getMonth() < 8) {
			// Date.getMonth() is zero-based, so months below 8 are January to August; e.g. in
			// March 2024 the year started on 9/1/2023.
			anneeEnCours = dateAnnee.getYear() + 1900 - 1;
		} else {
			anneeEnCours = dateAnnee.getYear() + 1900;
		}
		// The string must match the "M/d/y" pattern above, month first, or parse fails.
		Date uneDate = f.parse("9" + "/" + "1" + "/" + anneeEnCours);
		actualCriteria.setReceptionDu(uneDate);
	}

	/**
	 * @return the resultPage
	 */
	public List<BeanModel> getResultPage() {
		return resultPage;
	}

	/**
	 * @param resultPage
	 *            the resultPage to set
	 */
	public void setResultPage(List<BeanModel> resultPage) {
		this.resultPage = resultPage;
	}

	/**
	 * @return the actualCriteria
	 */
	public DemandeSearchCriteria getActualCriteria() {
		return actualCriteria;
	}

	/**
	 * @param actualCriteria
	 *            the actualCriteria to set
	 */
	public void setActualCriteria(DemandeSearchCriteria actualCriteria) {
		this.actualCriteria = actualCriteria;
	}

	/**
	 * @return the totalLength
	 */
	public Integer getTotalLength() {
		return totalLength;
	}

	/**
	 * @param totalLength
	 *            the totalLength to set
	 */
	public void setTotalLength(Integer totalLength) {
		this.totalLength = totalLength;
	}

}
