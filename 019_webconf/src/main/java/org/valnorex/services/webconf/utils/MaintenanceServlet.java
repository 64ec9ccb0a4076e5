/*
 * Maintenance-mode servlet reusing the shared one under the name "Webconf".
 */
package org.valnorex.services.webconf.utils;

/**
 * Servlet de mode maintenance.
 */
public class MaintenanceServlet
  extends org.valnorex.socle.core.web.utils.MaintenanceServlet {

	public MaintenanceServlet() {
		super("Webconf");
	}

}
