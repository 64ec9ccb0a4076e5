package org.valnorex.socle.api.jira.reference;

/**
 * Enumération reprenant les différents niveaux de valeur de priorité d'une demande
 */
public enum PrioriteRef {

	/**
	 * Priorité critique
	 */
	CRITIQUE,

	/**
	 * Priorité majeur
	 */
	MAJEUR,

	/**
	 * Priorité mineur
	 */
	MINEUR,

	/**
	 * Priorité triviale
	 */
	TRIVIALE;

	/**
	 * Préfixe de clés de priorités.
	 */
	private String prefix = "jira.demande.priorite.";

	/**
	 * Renvoie la clé du catalogue des message correspondant à la clé de la valeur de priorité.
	 * @return la clé dans le fichier de messages
	 */
	public String getLabel(){
		// Message key is the prefix plus the lower-cased constant name, e.g. CRITIQUE gives
		// "jira.demande.priorite.critique".
		return this.prefix + this.name().toLowerCase();
	}

}
