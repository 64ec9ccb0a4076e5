/*
 * Data access for contenu rows: each method hands its argument to one named statement of the
 * contenu SQL map on the inherited sqlMapClient and returns what iBATIS yields. Each method first
 * logs its entry at debug level, then runs the call. On any exception it logs the error with its
 * stack trace and rethrows it as DaoTechniqueException with the same message and the original as
 * cause. Callers therefore see one checked type for every failure.
 */
package org.valnorex.services.webboticely.dao.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.services.webboticely.dao.ContenuDao;
import org.valnorex.services.webboticely.dao.filtre.ContenuFiltre;
import org.valnorex.services.webboticely.dao.pojo.Contenu;
import org.valnorex.services.webboticely.dao.reference.IbatisDaoImpl;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

public class ContenuDaoImpl extends IbatisDaoImpl implements ContenuDao {

  private static final Logger LOGGER = Logger.getLogger(ContenuDaoImpl.class);

  public List<Contenu> getContenuList(ContenuFiltre contenuFiltre) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode getContenuList.");
    try {
      // queryForList returns a raw List, so this cast is unchecked and the element type is fixed
      // by the statement's result map. No match gives an empty list.
      return (List<Contenu>) sqlMapClient.queryForList("contenu.getContenuList", contenuFiltre);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      // Catching Exception also wraps runtime errors, such as a ClassCastException from the casts,
      // and not only SQL failures.
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public Contenu getContenu(Long contenuIdLg) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode getContenu.");
    try {
      // queryForObject returns null when no row matches the id. If the statement yields more than
      // one row, iBATIS throws, and the caller receives a DaoTechniqueException.
      return (Contenu) sqlMapClient.queryForObject("contenu.getContenu", contenuIdLg);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

    public Contenu getContenuParOrdreDto(ContenuFiltre contenuFiltre) throws DaoTechniqueException, DaoFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode getContenu.");
        try {
            // Works like getContenu but is keyed by the whole filter, so the
            // contenu.getContenuParOrdre statement decides which filter fields count.
            return (Contenu) sqlMapClient.queryForObject("contenu.getContenuParOrdre", contenuFiltre);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

  public void creerContenu(Contenu contenu) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode creerContenu.");
    try {
      sqlMapClient.insert("contenu.creerContenu", contenu);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public Long getOrdreMax(Contenu contenu) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode getOrdreMax.");
    try {
      // The cast requires the statement to produce a Long, and a row-less result gives null.
      // Because a Contenu is passed, the statement reads its keys from Contenu properties.
      return (Long) sqlMapClient.queryForObject("contenu.getOrdreMax", contenu);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void modifierContenu(Contenu contenu) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode modifierContenu.");
    try {
      // The affected-row count is dropped, so an id that matches nothing ends without error.
      sqlMapClient.update("contenu.modifierContenu", contenu);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void supprimerContenu(Long contenuIdLg) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode supprimerContenu.");
    try {
      sqlMapClient.delete("contenu.supprimerContenu", contenuIdLg);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void supprimerContenuParSiteId(Long siteIdLg) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode supprimerContenuParSiteId.");
    try {
      sqlMapClient.delete("contenu.supprimerContenuParSiteId", siteIdLg);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void supprimerContenuParPageId(Long pageIdLg) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode supprimerContenuParPageId.");
    try {
      sqlMapClient.delete("contenu.supprimerContenuParPageId", pageIdLg);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void denormaliserAuteurContributionCreateur(Long auteurIdLg, String tousLesProfilsStr) throws DaoTechniqueException, DaoFonctionnelleException {
      if(LOGGER.isDebugEnabled()) LOGGER.debug("Entr\ufffde dans la m\ufffdthode denormaliserAuteurContributionCreateur");
      try {
          // The map keys auteurId and tousLesProfilsStr are the parameter names the archivage
          // statement reads, so renaming a key breaks the binding with no compile error.
          Map<String, Object> map = new HashMap<String, Object>();
          map.put("auteurId", auteurIdLg);
          map.put("tousLesProfilsStr", tousLesProfilsStr);
          sqlMapClient.update("contenu.archivageAuteurCreateur", map);

      } catch (Exception e) {
        LOGGER.error(e.getMessage(), e);
        throw new DaoTechniqueException(e.getMessage(), e);
      } finally {
          // Runs after both success and failure, so the exit is logged even when the wrapped
          // exception propagates.
          if(LOGGER.isDebugEnabled()) LOGGER.debug("Sortie de la m\ufffdthode denormaliserAuteurContributionCreateur");
      }
  }

  public void denormaliserAuteurContributionModificateur(Long auteurIdLg, String tousLesProfilsStr) throws DaoTechniqueException, DaoFonctionnelleException {
      if(LOGGER.isDebugEnabled()) LOGGER.debug("Entr\ufffde dans la m\ufffdthode denormaliserAuteurContributionModificateur");
      try {
          Map<String, Object> map = new HashMap<String, Object>();
          map.put("auteurId", auteurIdLg);
          map.put("tousLesProfilsStr", tousLesProfilsStr);
          // Uses the same map shape as the creator variant; only the statement name differs.
          sqlMapClient.update("contenu.archivageAuteurModificateur", map);

      } catch (Exception e) {
        LOGGER.error(e.getMessage(), e);
        throw new DaoTechniqueException(e.getMessage(), e);
      } finally {
          if(LOGGER.isDebugEnabled()) LOGGER.debug("Sortie de la m\ufffdthode denormaliserAuteurContributionModificateur");
      }
  }
}
