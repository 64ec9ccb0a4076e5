/*
 * Adds nothing to the shared dispatcher, so it behaves exactly like its parent.
 */
package org.valnorex.services.annuairepb.actions.reference;

public class EntFilterDispatcher extends org.valnorex.socle.core.web.actions.EntFilterDispatcher {
}
