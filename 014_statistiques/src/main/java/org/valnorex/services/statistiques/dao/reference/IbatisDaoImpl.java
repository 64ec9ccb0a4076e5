/*
 * Module-level subclass of the core IbatisDao; StatistiquesDaoImpl extends it to reach
 * sqlMapClient.
 */
package org.valnorex.services.statistiques.dao.reference;

import org.valnorex.socle.core.dao.IbatisDao;

public class IbatisDaoImpl
        extends
        IbatisDao {
}
