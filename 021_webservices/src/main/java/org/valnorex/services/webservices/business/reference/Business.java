/*
 * Places the shared business base class in this package, with no members added.
 */
package org.valnorex.services.webservices.business.reference;

public class Business extends org.valnorex.socle.core.business.Business
{
}
