/*
 * Declares lookup of a single Adl by id, failing with a technical or functional DAO exception.
 */
package org.valnorex.services.webftp.dao.adl;

import org.valnorex.services.webftp.dao.pojo.adl.Adl;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

public interface AdlDao {

   Adl getAdl(Long adlId)
         throws DaoTechniqueException, DaoFonctionnelleException;
}
