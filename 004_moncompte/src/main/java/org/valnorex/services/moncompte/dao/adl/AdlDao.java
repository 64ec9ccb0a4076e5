/*
 * Declares a single lookup returning an Adl for a Long id. Both DAO exceptions are checked, so
 * callers must handle them.
 */
package org.valnorex.services.moncompte.dao.adl;

import org.valnorex.services.moncompte.dao.pojo.adl.Adl;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

/**
 * Interface d'accès aux ADL.
 */
public interface AdlDao {

  Adl getAdl(Long adlId)
    throws DaoTechniqueException,
           DaoFonctionnelleException;

}
