/*
 * Empty subclass placing the shared filter dispatcher in this package, adding no behaviour.
 */
package org.valnorex.services.webconf.actions.reference;

public class EntFilterDispatcher extends org.valnorex.socle.core.web.actions.EntFilterDispatcher
{

}
