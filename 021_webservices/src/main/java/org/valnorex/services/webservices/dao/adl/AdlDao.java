/*
 * Declares lookup of a single Adl record by its identifier, reporting failures through the two DAO
 * exception types.
 */
package org.valnorex.services.webservices.dao.adl;

import org.valnorex.services.webservices.dao.pojo.adl.Adl;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

public interface AdlDao
{
  Adl getAdl(Long exempleId)
      throws DaoTechniqueException, DaoFonctionnelleException;
}
