/*
 * Places the shared pojo base in this package, adding no members.
 */
package org.valnorex.services.webservices.dao.reference;

public class Pojo
 extends org.valnorex.socle.core.dao.pojo.Pojo
{
}
