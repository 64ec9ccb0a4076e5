/*
 * Subclass of the shared filter dispatcher that adds no behaviour.
 */
package org.valnorex.services.webboticely.actions.reference;

public class EntFilterDispatcher extends org.valnorex.socle.core.web.actions.EntFilterDispatcher {

}
