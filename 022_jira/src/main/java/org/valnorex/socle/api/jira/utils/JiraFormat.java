package org.valnorex.socle.api.jira.utils;

import java.text.SimpleDateFormat;

/**
 * Classe classe centralisée des formats de dates JIRA.
 */
public class JiraFormat {

	/**
	 * Format de date commun de visualisation (dans les outils de requêtes de Jira), un par thread.
	 */
	public static final ThreadLocal<SimpleDateFormat> COMMON_FORMAT = ThreadLocal.withInitial(() -> new SimpleDateFormat ("dd/MM/yyyy kk:mm"));

	/**
	 * Format utilisé par JIRA, un par thread.
	 */
	public static final ThreadLocal<SimpleDateFormat> JIRA_FORMAT = ThreadLocal.withInitial(() -> new SimpleDateFormat ("dd MMM yyyy kk:mm"));

}
