/*
 * Holds an id and label by handing both unchanged to IdLabelModel. Its serialVersionUID equals
 * Etat's, which does no harm because the value is checked per class.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.view.components.model;

import org.valnorex.services.ria.admin.ihm.modules.demandes.view.model.IdLabelModel;

public class Type extends IdLabelModel {
	
	private static final long serialVersionUID = -4193850636209172754L;

	public Type(String id, String label) {
		super(id, label);
	}
	
}
