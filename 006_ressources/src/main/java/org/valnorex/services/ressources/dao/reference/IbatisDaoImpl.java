/*
 * Adds nothing of its own; all behaviour comes from IbatisDao.
 */
package org.valnorex.services.ressources.dao.reference;

import org.valnorex.socle.core.dao.IbatisDao;

public class IbatisDaoImpl extends IbatisDao {


}
