package org.valnorex.socle.api.jira.utils;

/**
 * Classe préfinissant les constantes du projet JIRA
 */
public final class JiraApiConstantes {

	/**
	 * Constructeur privé de la classe.
	 */
	private JiraApiConstantes(){}
	
	/**
	 * Chemin du fichier de contexte spring du module API-JIRA.
	 */
	public static final String APPLICATION_CONTEXT_FILE = "spring/applicationContext_api-jira.xml";
	
	/**
	 * Nom du module JIRA.
	 */
	public static final String NOM_API_JIRA = "api-jira";

	/**
	 * Nombre maximum autorisant une erreur de saisie de mot de passe
	 */
	public static final String NOMBRE_ESSAI_LOGIN_MAX= "NOMBRE_ESSAI_LOGIN_MAX";
	
}
