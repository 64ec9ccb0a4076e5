/*
 * Core maintenance servlet set up under this module's name, with setTestSqlMap enabled.
 */
package org.valnorex.services.statistiques.utils;

public class MaintenanceServlet
        extends org.valnorex.socle.core.web.utils.MaintenanceServlet {

    private static final long serialVersionUID = -1506298177156678746L;

    public MaintenanceServlet() {
		super("Statistiques");
		setTestSqlMap(true);
	}

}
