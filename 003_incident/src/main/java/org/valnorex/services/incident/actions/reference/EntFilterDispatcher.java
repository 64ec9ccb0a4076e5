/*
 * Reuses the shared filter dispatcher unchanged within this application's package.
 */
package org.valnorex.services.incident.actions.reference;

public class EntFilterDispatcher extends org.valnorex.socle.core.web.actions.EntFilterDispatcher {
}
