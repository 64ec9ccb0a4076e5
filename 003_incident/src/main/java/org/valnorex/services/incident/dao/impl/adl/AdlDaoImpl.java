/*
 * Spring repository registered as "adlDao" that loads one Adl through the inherited sqlMapClient
 * with the "adl.getAdlParId" statement. Any failure is logged with its stack trace and rethrown as
 * DaoTechniqueException.
 */
package org.valnorex.services.incident.dao.impl.adl;

import org.valnorex.services.incident.dao.adl.AdlDao;
import org.valnorex.services.incident.dao.pojo.adl.Adl;
import org.valnorex.services.incident.dao.reference.IbatisDaoImpl;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;
import org.springframework.stereotype.Repository;

@Repository("adlDao")
public class AdlDaoImpl extends IbatisDaoImpl implements AdlDao {

  private static final Logger LOGGER = Logger.getLogger(AdlDaoImpl.class);

  public org.valnorex.services.incident.dao.pojo.adl.Adl getAdl(Long exempleId)
          throws DaoTechniqueException, DaoFonctionnelleException {
    try {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
      // The id is passed as the statement parameter as it is, and the single mapped result is cast
      // to Adl.
      return (Adl) sqlMapClient.queryForObject("adl.getAdlParId",
                                               exempleId);
    }
    catch (Exception e) {
      // Because Exception is caught, every failure, checked or runtime, reaches the caller as
      // DaoTechniqueException and never as DaoFonctionnelleException.
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

}
