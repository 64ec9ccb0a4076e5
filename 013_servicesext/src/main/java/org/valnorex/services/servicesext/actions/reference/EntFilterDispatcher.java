/*
 * Reuses the core EntFilterDispatcher unchanged, under this application's package.
 */
package org.valnorex.services.servicesext.actions.reference;

public class EntFilterDispatcher extends org.valnorex.socle.core.web.actions.EntFilterDispatcher {

}
