/*
 * Places the shared base action class in this module's package without adding members.
 */
package org.valnorex.services.webservices.actions.reference;

public class Action extends org.valnorex.socle.core.web.actions.Action
{
}
