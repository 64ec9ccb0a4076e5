/*
 * Reads the full list of states through the parameterless etats.getListeEtats statement. It logs
 * entry at debug level and turns any failure into a DaoTechniqueException that keeps the original
 * message and cause.
 */
package org.valnorex.services.ressources.dao.impl.ressources;

import java.util.List;

import org.valnorex.services.ressources.dao.pojo.ressources.Etat;
import org.valnorex.services.ressources.dao.reference.IbatisDaoImpl;
import org.valnorex.services.ressources.dao.ressources.EtatDao;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

public class EtatDaoImpl extends IbatisDaoImpl implements EtatDao {

	private static final Logger LOGGER = Logger
			.getLogger(EtatDaoImpl.class);
	
	@Override
	public List<Etat> getListeEtats() throws DaoTechniqueException,
			DaoFonctionnelleException {
		try {
			// The debug call sits inside the try here, so a failure while logging would be wrapped
			// like a query error.
			LOGGER.debug("Entr\ufffde dans la m\ufffdthode getListeEtats");
			return sqlMapClient.queryForList("etats.getListeEtats");
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new DaoTechniqueException(e.getMessage(), e);
		}
	}

}
