package org.valnorex.services.ressources;

/**
 * Servlet de maintenance affichée lors de la mise en maintenance de l'application
 *
 */
public class MaintenanceServlet extends
									 org.valnorex.socle.core.web.utils.MaintenanceServlet {

	private static final long serialVersionUID = 6948564526397268403L;

	/**
	 * Passes the application label to the shared maintenance servlet and turns on its SQL map
	 * check for this application.
	 */
	public MaintenanceServlet() {
		super("Gestion Ressources");
		setTestSqlMap(true);
	}

}
