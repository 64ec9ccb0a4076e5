/*
 * Application-level subclass of the shared dispatcher, adding no behaviour of its own.
 */
package org.valnorex.services.recherche.actions.reference;

public class EntFilterDispatcher
        extends org.valnorex.socle.core.web.actions.EntFilterDispatcher {
}
