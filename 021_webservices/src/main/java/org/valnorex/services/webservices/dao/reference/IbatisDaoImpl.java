/*
 * Places the shared iBATIS DAO base in this package; module DAOs inherit sqlMapClient through it.
 */
package org.valnorex.services.webservices.dao.reference;

import org.valnorex.socle.core.dao.IbatisDao;

public class IbatisDaoImpl
 extends IbatisDao
{
}
