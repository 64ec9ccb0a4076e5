package org.valnorex.services.webftp.dao.reference;

import org.valnorex.socle.core.dao.IbatisDao;

/**
 * Classe de base des DAO iBatis du module : le client sqlMapClient vient du socle.
 */
public class IbatisDaoImpl extends IbatisDao {
}
