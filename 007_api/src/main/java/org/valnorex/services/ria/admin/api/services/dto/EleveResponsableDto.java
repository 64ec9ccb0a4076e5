package org.valnorex.services.ria.admin.api.services.dto;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

/**
 * Template Data du grid des responsables d'un élève
 * 
 * 
 */
public class EleveResponsableDto extends BaseTreeModel {

	/** serialVersionUID */
	private static final long serialVersionUID = 143219922085005768L;

	/**
	 * Constructeur
	 */
	public EleveResponsableDto() {
	}

	/**
	 * Constructeur
	 * 
	 * @param nomStr
	 *            nomStr
	 * @param loginStr
	 *            loginStr
	 * @param qualiteStr
	 *            qualiteStr
	 * @param responsableLegal
	 *            responsableLegal
	 * 
	 */
	public EleveResponsableDto(String nomStr, String loginStr,
			String qualiteStr, String responsableLegal) {
		set("name", nomStr);
		set("alias", loginStr);
		set("qualite", qualiteStr);
		set("responsableLegal", responsableLegal);
	}
}
