package org.valnorex.socle.api.jira.reference;

/**
 * Enumération des fonctionnalités pouvant être liées à une demande.
 */
public enum FonctionaliteDemandeRef {

	/**
	 * Absence
	 */
	ABSENCES,

	/**
	 * Mon compte
	 */
	MON_COMPTE,

	/**
	 * Carnet d'adresses
	 */
	CARNET_ADRESSES,

	/**
	 * Console d'administration
	 */
	CONSOLE_ADMINISTRATION,

	/**
	 * Agenda
	 */
	AGENDA,

	/**
	 * Authentification
	 */
	AUTHENTIFICATION,

	/**
	 * Blogs
	 */
	BLOGS,

	/**
	 * Signets
	 */
	SIGNETS,

	/**
	 * Chat
	 */
	CHAT,

	/**
	 * Annuaire (pages blanches)
	 */
	ANNUAIRE_PAGES_BLANCHES,

	/**
	 * Réservation de matériel
	 */
	RESERVATION_MATERIEL,

	/**
	 * Page publique d'établissement
	 */
	PAGE_PUBLIQUE_ETABLISSEMENT,

	/**
	 * Serveur de fichiers de l'établissement
	 */
	SERVEUR_FICHIERS_ETABLISSEMENT,

	/**
	 * Forums
	 */
	FORUMS,

	/**
	 * Comptes invités
	 */
	COMPTES_INVITES,

	/**
	 * Aide en ligne
	 */
	AIDE_EN_LIGNE,

	/**
	 * Remontée des problèmers utilisateur
	 */
	REMONTEE_INCIDENTS,

	/**
	 * Messagerie
	 */
	MESSAGERIE,

	/**
	 * Actualités
	 */
	ACTUALITES,

	/**
	 * Notifications
	 */
	NOTIFICATIONS,

	/**
	 * Autres
	 */
	AUTRES,

	/**
	 * Droits d'accès aux données (CNIL)
	 */
	DROITS_DONNEES,

	/**
	 * Notes et bulletins
	 */
	NOTES_BULLETINS,

	/**
	 * Emploi du temps (Ent)
	 */
	EMPLOI_DU_TEMPS,

	/**
	 * Moteur de recherche
	 */
	MOTEUR_RECHERCHE,

	/**
	 * Cahier de textes
	 */
	CAHIER_TEXTE,

	/**
	 * Sans objet
	 */
	SANS_OBJET,

	/**
	 * Message d'accueil
	 */
	MESSAGE_ACCUEIL,

	/**
	 * Espaces de travail
	 */
	ESPACES_TRAVAIL,
	
	/**
	 * Marqueurs XITI
	 */
	MARQUEURS_XITI;
	
	
	/**
	 * préfixe pour les clés de l'énumération (dans le catalogue de message).
	 */
	private String prefix = "jira.fonctionnalite.";

	
	/**
	 * Renvoie la clé du catalogue des message correspondant à la clé du type de demande.
	 * @return le nom de la clé dans le catalogue (préfixe + nom de la valeur de l'énumération).
	 */
	public String getLabel(){
		// Message key is the prefix plus the lower-cased constant name, e.g.
		// ANNUAIRE_PAGES_BLANCHES gives "jira.fonctionnalite.annuaire_pages_blanches". Renaming a
		// constant silently changes the key, so the message catalogue must be updated with it. The
		// lower-casing uses the default locale, so a locale with different case rules for "I"
		// could produce a key that does not match the catalogue.
		return this.prefix + this.name().toLowerCase();
	}

	
	
}
