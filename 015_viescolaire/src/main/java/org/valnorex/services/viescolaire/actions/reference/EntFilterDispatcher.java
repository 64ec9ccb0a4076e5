/*
 * Module-local subclass of the shared filter dispatcher, inheriting all behaviour unchanged.
 */
package org.valnorex.services.viescolaire.actions.reference;

public class EntFilterDispatcher extends org.valnorex.socle.core.web.actions.EntFilterDispatcher {
}
