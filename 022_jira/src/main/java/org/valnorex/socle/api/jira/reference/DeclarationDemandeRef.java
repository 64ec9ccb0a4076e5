package org.valnorex.socle.api.jira.reference;

/**
 * Enumération contenant les clés des déclarations de type de demande.
 */
public enum DeclarationDemandeRef {

	/**
	 * Saisie dans l'outil JIRA
	 */
	SAISIE_DIRECTE,

	/**
	 * Demande formulée par mail.
	 */
	MAIL,

	/**
	 * Demande formulée par formulaire papier.
	 */
	FORMULAIRE,

	/**
	 * Demande formulée à l'oral.
	 */
	ORAL,

	/**
	 * Demande formulée par un autre outil de ticketing.
	 */
	AUTRE_OUTIL,

	/**
	 * Demande formulée par téléphone.
	 */
	TELEPHONE;

	/**
	 * préfixe des clés des déclarations de demande (clé du catalogue des messages).
	 */
	private String prefix = "jira.method.declaration.";

	/**
	 * Renvoie la clé du catalogue des message correspondant à la clé l'inetat de la demande.
	 * @return le nom de la clé dans le catalogue (préfixe + nom de la valeur de l'énumération).
	 */
	public String getLabel(){
		// Message key is the prefix plus the lower-cased constant name, e.g. AUTRE_OUTIL gives
		// "jira.method.declaration.autre_outil"; renaming a constant breaks its catalogue entry.
		return this.prefix + this.name().toLowerCase();
	}

}
