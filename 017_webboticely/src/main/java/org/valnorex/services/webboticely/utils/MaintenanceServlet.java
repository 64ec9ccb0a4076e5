/*
 * Passes "Webboticely" to the inherited maintenance servlet's constructor and calls
 * setTestSqlMap(true) on creation.
 */
package org.valnorex.services.webboticely.utils;

/**
 * Servlet de maintenance.
 * <p>
 *
 *
 */
public class MaintenanceServlet extends org.valnorex.socle.core.web.utils.MaintenanceServlet {

  /**
   * Constructeur.
   */
  public MaintenanceServlet() {
    super("Webboticely");
    setTestSqlMap(true);
  }

}
