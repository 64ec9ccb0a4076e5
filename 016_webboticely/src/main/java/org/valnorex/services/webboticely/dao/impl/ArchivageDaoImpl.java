package org.valnorex.services.webboticely.dao.impl;

import java.util.HashMap;
import java.util.Map;

import org.valnorex.services.webboticely.dao.reference.IbatisDaoImpl;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Base des DAO qui archivent le nom d'un auteur (créateur ou modificateur) dans ses contributions.
 */
public abstract class ArchivageDaoImpl extends IbatisDaoImpl {

  /** Lance la requête d'archivage avec l'auteur et la chaîne de ses profils. */
  protected void archiverAuteur(String requete, Long auteurIdLg, String tousLesProfilsStr) throws DaoTechniqueException {
    // The statement reads the keys auteurId and tousLesProfilsStr. Any failure, checked or not, is
    // logged and rethrown as DaoTechniqueException.
    try {
      Map<String, Object> map = new HashMap<String, Object>();
      map.put("auteurId", auteurIdLg);
      map.put("tousLesProfilsStr", tousLesProfilsStr);
      sqlMapClient.update(requete, map);
    } catch (Exception e) {
      Logger.getLogger(getClass()).error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }
}
