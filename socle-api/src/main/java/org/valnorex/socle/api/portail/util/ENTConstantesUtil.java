package org.valnorex.socle.api.portail.util;

/**
 * Constantes de l'API portail.
 */
public final class ENTConstantesUtil {

	/** Identifiant du gestionnaire quand aucun gestionnaire n'est désigné. */
	public static final long CODE_GESTIONNAIRE_NULL = -1L;

	/**
	 * The private constructor keeps this constants class from being instantiated elsewhere.
	 */
	private ENTConstantesUtil() {
	}
}
