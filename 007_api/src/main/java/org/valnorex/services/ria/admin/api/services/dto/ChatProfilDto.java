/*
 * Stores an id, an establishment id under "etablissement" and one rights string per profile key
 * ("ELEVE", "PROF", "PARENT", "PERS", "AUTRE") in a GXT tree model; callers read them with get and
 * the key.
 */
package org.valnorex.services.ria.admin.api.services.dto;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

public class ChatProfilDto extends BaseTreeModel {

	
	
	
	public ChatProfilDto(String id,String eleveDroit, String enseignantDroit,
			String parentDroit, String persEducDroit, String autreDroit,String educId) {
	     set("id", id);
		set("ELEVE", eleveDroit);
		set("PROF", enseignantDroit);
		set("PARENT", parentDroit);
		set("PERS", persEducDroit);
		set("AUTRE", autreDroit);
		set("etablissement",educId);
	}
	public ChatProfilDto() {
	
	}
	
 
	 private static final long serialVersionUID = -7915643979452320947L;

}
