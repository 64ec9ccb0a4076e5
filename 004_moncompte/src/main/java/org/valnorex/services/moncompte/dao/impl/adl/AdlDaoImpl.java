/*
 * Implements AdlDao by running one named iBATIS statement through the sqlMapClient inherited from
 * IbatisDaoImpl. Spring registers the class as the repository bean adlDao.
 */
package org.valnorex.services.moncompte.dao.impl.adl;

import org.valnorex.services.moncompte.dao.adl.AdlDao;
import org.valnorex.services.moncompte.dao.pojo.adl.Adl;
import org.valnorex.services.moncompte.dao.reference.IbatisDaoImpl;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;
import org.springframework.stereotype.Repository;

@Repository("adlDao")
public class AdlDaoImpl extends IbatisDaoImpl implements AdlDao {

  private static final Logger LOGGER = Logger.getLogger(AdlDaoImpl.class);

  public Adl getAdl(Long adlId) throws DaoTechniqueException,
                                       DaoFonctionnelleException {
    try {
      LOGGER.debug("Entr\uFFFDe dans la m\uFFFDthode");
      // queryForObject returns Object, and the cast sits inside the try, so a result of the wrong
      // type is wrapped like any other failure.
      return (Adl) sqlMapClient.queryForObject("adl.getAdlParId", adlId);
    } catch (Exception e) {
          // Catching Exception turns every failure, checked or runtime, into a logged
          // DaoTechniqueException with the original as cause; DaoFonctionnelleException is never
          // thrown here.
          LOGGER.error(e.getMessage(), e);
          throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

}
