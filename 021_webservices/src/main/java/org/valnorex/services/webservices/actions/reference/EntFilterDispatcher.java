/*
 * Places the shared filter dispatcher in this package, adding no behaviour of its own.
 */
package org.valnorex.services.webservices.actions.reference;

public class EntFilterDispatcher
 extends org.valnorex.socle.core.web.actions.EntFilterDispatcher
{
}
