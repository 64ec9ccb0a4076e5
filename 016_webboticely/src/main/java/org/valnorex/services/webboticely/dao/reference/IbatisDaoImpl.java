/*
 * Concrete, empty subclass of the core IbatisDao that inherits all of its behaviour unchanged.
 */
package org.valnorex.services.webboticely.dao.reference;

import org.valnorex.socle.core.dao.IbatisDao;

public class IbatisDaoImpl extends IbatisDao
{
}
