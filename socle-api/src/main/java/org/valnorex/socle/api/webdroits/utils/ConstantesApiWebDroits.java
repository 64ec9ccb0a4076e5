package org.valnorex.socle.api.webdroits.utils;

/**
 * Constantes de l'API des droits et permissions.
 */
public final class ConstantesApiWebDroits {

	/** Nombre maximal de résultats d'une recherche d'utilisateurs ou de groupes. */
	public static final long TAILLE_MAX = 200L;

	private ConstantesApiWebDroits() {
	}
}
