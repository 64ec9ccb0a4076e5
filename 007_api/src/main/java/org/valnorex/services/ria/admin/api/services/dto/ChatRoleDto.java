/*
 * Uses the same keys as the chat profile DTO, but the per-profile rights are booleans, autoboxed
 * to Boolean when stored; there are no typed getters, so callers read them with get and the key.
 */
package org.valnorex.services.ria.admin.api.services.dto;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

public class ChatRoleDto extends BaseTreeModel {

	public ChatRoleDto(String id,boolean eleveDroit, boolean enseignantDroit,
			boolean parentDroit, boolean persEducDroit, boolean autreDroit,String educId) {
	     set("id", id);
		set("ELEVE", eleveDroit);
		set("PROF", enseignantDroit);
		set("PARENT", parentDroit);
		set("PERS", persEducDroit);
		set("AUTRE", autreDroit);
		set("etablissement",educId);
	}
	public ChatRoleDto() {
	
	}
	
 
	 private static final long serialVersionUID = -7915643979452320947L;

}
