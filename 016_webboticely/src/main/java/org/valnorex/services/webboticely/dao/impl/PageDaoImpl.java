/*
 * Gives the page service its database access: each method sends its argument, unchanged, to one
 * named iBatis statement through the sqlMapClient inherited from IbatisDaoImpl and casts the
 * result. Any failure, whatever its type, is logged at error level and rethrown as a
 * DaoTechniqueException that carries the original message and cause, so callers see a single
 * technical exception type. The two author-archiving methods hold no SQL call of their own. They
 * pass a statement name to archiverAuteur in ArchivageDaoImpl, which builds the parameters and
 * does the wrapping.
 */
package org.valnorex.services.webboticely.dao.impl;

import java.util.List;

import org.valnorex.services.webboticely.dao.PageDao;
import org.valnorex.services.webboticely.dao.filtre.PageFiltre;
import org.valnorex.services.webboticely.dao.pojo.Page;
import org.valnorex.services.webboticely.dto.ConnexionDto;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * DAO iBatis des pages (requêtes page.*), rendues dans l'ordre du menu : niveau, puis ordre.
 */
@SuppressWarnings("unchecked")
public class PageDaoImpl extends ArchivageDaoImpl implements PageDao {

  /**
   * One logger is shared by all instances; it writes a debug line on entry to each method and the
   * error before each rethrow.
   */
  private static final Logger LOGGER = Logger.getLogger(PageDaoImpl.class);

  public List<Page> getPageList(ConnexionDto connexionDto, PageFiltre pageFiltre) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode getPageList.");
    try {
      // The filter object itself is the statement parameter, so its property names must match
      // those the SQL map reads; queryForList gives an empty list, not null, when nothing matches.
      return (List<Page>) sqlMapClient.queryForList("page.getPageList", pageFiltre);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public Page getPageComplet(Long pageIdLg) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode getPageComplet.");
    try {
      // queryForObject gives null when no row matches and fails when the statement yields more
      // than one row; that failure reaches the caller as a DaoTechniqueException.
      return (Page) sqlMapClient.queryForObject("page.getPageComplet", pageIdLg);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /** Ordre le plus grand des pages de même site et de même parent (null s'il n'y en a pas). */
  public Long getOrdreMax(Page page) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode getOrdreMax.");
    try {
      // The whole Page is passed as the parameter. A null result is returned as is, so callers
      // must check it before unboxing the Long.
      return (Long) sqlMapClient.queryForObject("page.getOrdreMax", page);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public Page getPage(Long pageIdLg) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode getPage.");
    try {
      // This lookup differs from getPageComplet only by the statement name, so what each one loads
      // is fixed in the SQL map.
      return (Page) sqlMapClient.queryForObject("page.getPage", pageIdLg);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void creerPage(Page page) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode creerPage.");
    try {
      // The value returned by insert is discarded, so a generated key reaches the caller only if
      // the mapping writes it back into the Page.
      sqlMapClient.insert("page.creerPage", page);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void modifierPage(Page page) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode modifierPage.");
    try {
      // The affected row count is not checked, so an update that matches no page ends without
      // error.
      sqlMapClient.update("page.modifierPage", page);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void supprimerPage(Long pageIdLg) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode supprimerPage.");
    try {
      // As with the update, deleting an id that matches no row is not reported.
      sqlMapClient.delete("page.supprimerPage", pageIdLg);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void supprimerPageParSiteId(Long siteIdLg) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode supprimerPageParSiteId.");
    try {
      // This deletes by site id, not page id, so one call may remove any number of pages, zero
      // included.
      sqlMapClient.delete("page.supprimerPageParSiteId", siteIdLg);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void denormaliserAuteurContributionCreateur(Long auteurIdLg, String tousLesProfilsStr) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode denormaliserAuteurContributionCreateur.");
    // There is no try block here because archiverAuteur already logs and wraps its own failures.
    archiverAuteur("page.archivageAuteurCreateur", auteurIdLg, tousLesProfilsStr);
  }

  public void denormaliserAuteurContributionModificateur(Long auteurIdLg, String tousLesProfilsStr) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode denormaliserAuteurContributionModificateur.");
    // The pattern is the same, but the statement archives the modifier instead of the creator.
    archiverAuteur("page.archivageAuteurModificateur", auteurIdLg, tousLesProfilsStr);
  }
}
