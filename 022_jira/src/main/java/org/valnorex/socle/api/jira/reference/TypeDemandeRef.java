package org.valnorex.socle.api.jira.reference;

/**
 * Enumération listant les différents types de demandes en lien avec l'ENT.
 */
public enum TypeDemandeRef {

	/**
	 * Anomalie, ou fonctionnement incorrect. 
	 */
	ANOMALIE,

	/**
	 * Nouvelles fonctionnalités (évolutions "purement techniques").
	 */
	NOUVELLE_FONCTIONNALITE,

	/**
	 * Tâche (développement etc.).
	 */
	TACHE,

	/**
	 * Evolution
	 */
	EVOLUTION,

	/**
	 * Assistance. 
	 */
	ASSISTANCE,

	/**
	 * Incidents (liés à la plate-forme par exemple).
	 */
	INCIDENT,

	/**
	 * Les sous-tache.
	 */
	SOUS_TACHE,

	/**
	 * Anomalie manuel.
	 */
	ARTICLE,

	/**
	 * Demande d'interlocuteur (interlocuteur communication etc.).
	 */
	INTERLOCUTEUR,

	/**
	 * Demande de mention dans l'actualité de l'ENT.
	 */
	ACTUALITE,

	/**
	 * Type de demande non défini.
	 */
	INDEFINI,

	/**
	 * Etablissement du service .
	 */
	ETABLISSEMENT,

	/**
	 * Réunion (travail autour de la production de l'ENT).
	 */
	REUNION,

	/**
	 * Contacts pour l'ENT (échange d'informations plus qu'assistance).
	 */
	CONTACT;

	/**
	 * préfixe des clés des types de demande (clé du catalogue des messages).
	 */
	private String prefix = "jira.demande.type.";

	
	/**
	 * Renvoie la clé du catalogue des message correspondant à la clé du type de demande.
	 * @return le nom de la clé dans le catalogue (préfixe + nom de la valeur de l'énumération).
	 */
	public String getLabel(){
		// Message key is the prefix plus the lower-cased constant name, e.g. SOUS_TACHE gives
		// "jira.demande.type.sous_tache". Renaming or adding a constant requires a matching entry
		// in the message catalogue, since the key is derived from the name and nothing else.
		return this.prefix + this.name().toLowerCase();
	}

}
