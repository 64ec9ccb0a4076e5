package org.valnorex.socle.api.jira.dto.reference;

/**
 * Classe servant de base pour les DTO du module JIRA (étend la classe du module core).
 */
public class Dto extends org.valnorex.socle.core.dto.Dto {

	/**
	 * marqueur de serialisation
	 */
	private static final long serialVersionUID = 6740620253904624620L;

}
