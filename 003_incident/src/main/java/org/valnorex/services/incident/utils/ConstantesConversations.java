/*
 * Adds the "gestionIncident" conversation name to the shared conversation constants it extends.
 */
package org.valnorex.services.incident.utils;

public class ConstantesConversations extends org.valnorex.socle.core.web.utils.ConstantesConversations {
  public static final String  GESTION_INCIDENT                            = "gestionIncident";
}
