package org.valnorex.services.ria.admin.api.services.dto;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

/**
 * Template Data du grid des parents responsables
 * 
 * 
 */
public class ParentsResponsableDto extends BaseTreeModel {

	/** serialVersionUID */
	private static final long serialVersionUID = 143219922085005768L;

	/**
	 * Constructeur
	 */
	public ParentsResponsableDto() {
	}

	/**
	 * Constructeur
	 * 
	 * @param nomStr
	 *            nomStr
	 * @param loginStr
	 *            loginStr
	 * @param etablissementStr
	 *            etablissementStr
	 * @param qualiteStr
	 *            qualiteStr
	 * 
	 */
	public ParentsResponsableDto(String nomStr, String loginStr,
			String etablissementStr, String qualiteStr) {
		set("name", nomStr);
		set("alias", loginStr);
		set("etablissement", etablissementStr);
		set("qualite", qualiteStr);
	}
}
