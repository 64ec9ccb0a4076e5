package org.valnorex.socle.api.jira.reference;

/**
 * Enumération contenant les clés (initialisée avec les ids Jira) des actions du workflow JIRA.<br/>
 * <font color="red">A utiliser de préférence au n° de l'action pur assurer la compatibilité ascendante</font>
 */
public enum ActionRef {

	/**
	 * Action Accpter amélioration
	 */
	ACCEPT_IMPROVEMENT ("271"),

	/**
	 * Action Accpter problème
	 */
	ACCEPT_ISSUE ("71"),

	/**
	 * Action Accpter résultat de tests
	 */
	ACCEPT_TMA_BUG ("281"),

	/**
	 * Action Demander des renseignements
	 */
	ASK_EXPLANATION ("31"),

	/**
	 * Action Fermer
	 */
	CLOSE_ISSUE ("161"),

	/**
	 * Action Fournir des renseignements
	 */
	GIVE_EXPLANATION ("51"),

	/**
	 * Action Ouvrir
	 */
	OPEN_ISSUE ("11"),

	/**
	 * Action Qualifier
	 */
	QUALIFY_ISSUE ("41"),

	/**
	 * Action Réouvrir un problème
	 */
	REOPEN_ISSUE ("171"),

	/**
	 * Action Résoudre
	 */
	RESOLVE_ISSUE ("101"),

	/**
	 * Action Irresolvable
	 */
	RESOLVE_OR_REJECT_ISSUE ("131"),

	/**
	 *  Action Bug mineur corrigé et redéploiement en test
	 */
	UPDATE_ISSUE ("251");

	/**
	 * Id de l'action.
	 */
	private String id;

	/**
	 * Constructeur privé de l'énumération
	 * @param actionId l'id de l'action par défaut de JIRA.
	 */
	private ActionRef (final String actionId) {
		// The id is kept as the string JIRA expects for a workflow action; callers pass it through
		// getId() rather than hard-coding the number, so a renumbered workflow only needs this
		// table changed.
		this.id = actionId;
	}

	/**
	 * Renvoie l'id de l'action de workflow du projet.
	 * @return l'id de l'action de workflow du projet (id proposé par défaut par JIRA).
	 */
	public String getId () {
		// Returns the raw JIRA action id, for example "71" for ACCEPT_ISSUE, not the constant
		// name.
		return this.id;
	}


}
