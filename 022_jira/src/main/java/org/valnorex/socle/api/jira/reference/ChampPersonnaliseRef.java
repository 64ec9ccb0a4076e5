package org.valnorex.socle.api.jira.reference;

/**
 * Enumération contenant les clés des champs personnalisés.
 */
public enum ChampPersonnaliseRef {

	/**
	 * Identifieur du champ "Fonctionnalité"
	 */
	FONCTIONNALITE,

	/**
	 * Indentifieur du champ "Méthode de déclaration"
	 */
	METHOD_DECLARATION,

	/**
	 * Indentifieur du champ "Type de clôture"
	 */
	TYPE_CLOTURE,

	/**
	 * Indentifieur du champ "Informations Utilisateur"
	 */
	INFO_UTILISATEUR;

	/**
	 * Préfixe commun à tous les champs personnaliséds
	 */
	private String prefix = "jira.demande.personnalise.";

	/**
	 * Suffixe commun à tous les champs personnaliséds
	 */
	private String suffix = ".id";

	/**
	 * Renvoie la clé du champ personnalisé.
	 * @return le nom du champ perso JIRA.
	 */
	public String getLabel(){
		// Builds the configuration key for the custom field id, e.g. METHOD_DECLARATION gives
		// "jira.demande.personnalise.method_declaration.id"; renaming a constant changes the key
		// looked up.
		return this.prefix + this.name().toLowerCase() + this.suffix;
	}

}
