package org.valnorex.socle.api.jira.utils;

import java.text.SimpleDateFormat;

/**
 * Classe classe centralisée des formats de dates JIRA.
 */
public class JiraFormat {

	/**
	 * Format de date commun de visualisation (dans les outils de requêtes de Jira).
	 */
	public static SimpleDateFormat COMMON_FORMAT  = new SimpleDateFormat ("dd/MM/yyyy kk:mm");

	/**
	 * Format utilisé par JIRA
	 */
	public static SimpleDateFormat JIRA_FORMAT = new SimpleDateFormat ("dd MMM yyyy kk:mm");

}
