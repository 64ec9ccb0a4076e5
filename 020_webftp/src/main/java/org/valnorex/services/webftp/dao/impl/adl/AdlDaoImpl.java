package org.valnorex.services.webftp.dao.impl.adl;

import org.valnorex.services.webftp.dao.adl.AdlDao;
import org.valnorex.services.webftp.dao.pojo.adl.Adl;
import org.valnorex.services.webftp.dao.reference.IbatisDaoImpl;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Lecture d'un Adl d'exemple par son identifiant (requête adl.getAdlParId).
 */
public class AdlDaoImpl
    extends IbatisDaoImpl implements AdlDao

{
    private static final Logger LOGGER = Logger.getLogger(AdlDaoImpl.class);

    public Adl getAdl(Long exempleId) throws DaoTechniqueException, DaoFonctionnelleException
    {
        try
        {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
            return (Adl) sqlMapClient.queryForObject("adl.getAdlParId", exempleId);
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }
}
