package org.valnorex.socle.api.portail.dto.reference;

/**
 * Classe servant de base pour les DTO du module (étend la classe du module core).
 */
public class Dto extends org.valnorex.socle.core.dto.Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

}
