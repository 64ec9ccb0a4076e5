package org.valnorex.socle.api.annuaire.dao.reference;

/**
 * Base des DAO iBatis de l'annuaire ; les sous-classes utilisent le sqlMapClient hérité.
 */
public class IbatisDaoImpl extends org.valnorex.socle.core.dao.IbatisDao {
}
