/*
 * Subclasses the core EntFilterDispatcher unchanged, inheriting all its behaviour.
 */
package org.valnorex.services.webftp.actions.reference;

public class EntFilterDispatcher extends
        org.valnorex.socle.core.web.actions.EntFilterDispatcher {

}
