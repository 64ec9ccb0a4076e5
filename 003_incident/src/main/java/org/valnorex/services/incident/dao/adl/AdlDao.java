/*
 * Contract for fetching a single Adl record by its numeric id, implemented in AdlDaoImpl through
 * an iBATIS SQL map.
 */
package org.valnorex.services.incident.dao.adl;

import org.valnorex.services.incident.dao.pojo.adl.Adl;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

public interface AdlDao {

  public Adl getAdl(Long exempleId) throws DaoTechniqueException,
                                          DaoFonctionnelleException;

}
