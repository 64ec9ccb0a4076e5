/*
 * Module subclass of the core Pojo that adds only its own serialization version id.
 */
package org.valnorex.services.webboticely.dao.reference;

public class Pojo extends org.valnorex.socle.core.dao.pojo.Pojo
{
	private static final long serialVersionUID = -9221962415189584245L;
}
