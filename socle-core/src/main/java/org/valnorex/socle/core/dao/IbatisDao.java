package org.valnorex.socle.core.dao;

import com.ibatis.sqlmap.client.SqlMapClient;

/**
 * Classe de base des DAO iBatis : le client SQL Map est donné par Spring (bean sqlMapClient).
 */
public class IbatisDao {

    /** client iBatis des requêtes */
    protected SqlMapClient sqlMapClient;

    /**
     * Spring calls this at wiring; until then sqlMapClient is null, so subclasses must not run
     * queries from their constructors.
     */
    public void setSqlMapClient(SqlMapClient sqlMapClient) {
        this.sqlMapClient = sqlMapClient;
    }
}
