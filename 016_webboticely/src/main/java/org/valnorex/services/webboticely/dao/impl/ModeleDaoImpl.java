/*
 * Data access for modele rows, built like the contenu DAO: each method forwards its argument to
 * one named statement of the modele SQL map through the inherited sqlMapClient. Any exception is
 * logged at error level and rethrown as DaoTechniqueException with the original as cause. The two
 * denormaliser methods pass an author id and a profile string in a map to an update statement.
 */
package org.valnorex.services.webboticely.dao.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.services.webboticely.dao.ModeleDao;
import org.valnorex.services.webboticely.dao.filtre.ModeleFiltre;
import org.valnorex.services.webboticely.dao.pojo.Modele;
import org.valnorex.services.webboticely.dao.reference.IbatisDaoImpl;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

public class ModeleDaoImpl extends IbatisDaoImpl implements ModeleDao {

  private static final Logger LOGGER = Logger.getLogger(ModeleDaoImpl.class);

  public List<Modele> getModeleList(ModeleFiltre modeleFiltre) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode getModeleList.");
    try {
      // Filter fields reach the statement as bean properties of ModeleFiltre. An unchecked cast
      // gives the typed list, which is empty when nothing matches.
      return (List<Modele>) sqlMapClient.queryForList("modele.getModeleList", modeleFiltre);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public Modele getModele(Long modeleIdLg) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode getModele.");
    try {
      // Returns null for an unknown id. More than one row makes iBATIS throw, which surfaces as
      // DaoTechniqueException.
      return (Modele) sqlMapClient.queryForObject("modele.getModele", modeleIdLg);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void creerModele(Modele modele) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode creerModele.");
    try {
      sqlMapClient.insert("modele.creerModele", modele);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void modifierModele(Modele modele) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode modifierModele.");
    try {
      // The updated row count is discarded, so modifying a missing modele completes without error.
      sqlMapClient.update("modele.modifierModele", modele);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void supprimerModele(Long modeleIdLg) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode supprimerModele.");
    try {
      // Deletes by id only; the affected-row count is dropped.
      sqlMapClient.delete("modele.supprimerModele", modeleIdLg);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void denormaliserAuteurContributionCreateur(Long auteurIdLg, String tousLesProfilsStr) throws DaoTechniqueException, DaoFonctionnelleException {
      // Unlike the contenu version, the entry here is logged without an isDebugEnabled guard, and
      // there is no exit log.
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
      try {
          Map<String, Object> map = new HashMap<String, Object>();
          // The keys auteurId and tousLesProfilsStr must match the parameter names in
          // modele.archivageAuteurCreateur; a mismatch fails only at run time.
          map.put("auteurId", auteurIdLg);
          map.put("tousLesProfilsStr", tousLesProfilsStr);
          sqlMapClient.update("modele.archivageAuteurCreateur", map);

      } catch (Exception e) {
        LOGGER.error(e.getMessage(), e);
        throw new DaoTechniqueException(e.getMessage(), e);
      }
  }

  public void denormaliserAuteurContributionModificateur(Long auteurIdLg, String tousLesProfilsStr) throws DaoTechniqueException, DaoFonctionnelleException {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
      try {
          Map<String, Object> map = new HashMap<String, Object>();
          map.put("auteurId", auteurIdLg);
          map.put("tousLesProfilsStr", tousLesProfilsStr);
          // Uses the same map as the creator variant; only the target statement differs.
          sqlMapClient.update("modele.archivageAuteurModificateur", map);

      } catch (Exception e) {
        LOGGER.error(e.getMessage(), e);
        throw new DaoTechniqueException(e.getMessage(), e);
      }
  }
}
