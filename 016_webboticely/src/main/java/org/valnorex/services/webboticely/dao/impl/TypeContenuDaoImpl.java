/*
 * Reads the full list of content types through one parameterless iBatis statement, and logs and
 * rethrows any failure as a DaoTechniqueException. It extends IbatisDaoImpl directly rather than
 * ArchivageDaoImpl, because it has no author archiving.
 */
package org.valnorex.services.webboticely.dao.impl;

import java.util.List;

import org.valnorex.services.webboticely.dao.TypeContenuDao;
import org.valnorex.services.webboticely.dao.pojo.TypeContenu;
import org.valnorex.services.webboticely.dao.reference.IbatisDaoImpl;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * DAO iBatis des types de contenu (requête typeContenu.getTypeContenuList).
 */
@SuppressWarnings("unchecked")
public class TypeContenuDaoImpl extends IbatisDaoImpl implements TypeContenuDao {

  private static final Logger LOGGER = Logger.getLogger(TypeContenuDaoImpl.class);

  public List<TypeContenu> getTypeContenuList() throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode getTypeContenuList.");
    try {
      // With no filter, every row the statement returns is listed; no rows give an empty list
      // rather than null.
      return (List<TypeContenu>) sqlMapClient.queryForList("typeContenu.getTypeContenuList");
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }
}
