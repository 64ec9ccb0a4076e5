/*
 * Project-level iBATIS DAO base that the Adl DAO implementations extend to reach the inherited
 * sqlMapClient.
 */
package org.valnorex.services.incident.dao.reference;

import org.valnorex.socle.core.dao.IbatisDao;

public class IbatisDaoImpl extends IbatisDao {
}
