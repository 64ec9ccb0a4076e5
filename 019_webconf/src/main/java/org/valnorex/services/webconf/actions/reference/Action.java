/*
 * Empty subclass that makes the shared base action available in this package.
 */
package org.valnorex.services.webconf.actions.reference;

public class Action extends org.valnorex.socle.core.web.actions.Action
{

}
