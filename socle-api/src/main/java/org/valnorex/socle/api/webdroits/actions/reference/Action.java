package org.valnorex.socle.api.webdroits.actions.reference;

/**
 * Classe de base des actions des écrans de droits et permissions (étend l'action du module core).
 */
public class Action extends org.valnorex.socle.core.web.actions.Action {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

}
