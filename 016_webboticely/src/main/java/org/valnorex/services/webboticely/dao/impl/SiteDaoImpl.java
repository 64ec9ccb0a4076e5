/*
 * Gives the site service its database access through the inherited sqlMapClient, with one named
 * iBatis statement per method. Most methods pass their argument straight through. getSiteList and
 * remplacerCreateurSite instead build a map of named parameters; getSiteList fills it from the
 * filter, the connection and its third argument. Any failure is logged and rethrown as a
 * DaoTechniqueException with the original as cause. Archiving of the modifying author is delegated
 * to archiverAuteur with the site.archivageAuteurModificateur statement. The private helper vide
 * turns empty id lists into null before they enter the map.
 */
package org.valnorex.services.webboticely.dao.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.services.webboticely.dao.SiteDao;
import org.valnorex.services.webboticely.dao.filtre.SiteFiltre;
import org.valnorex.services.webboticely.dao.pojo.Site;
import org.valnorex.services.webboticely.dto.ConnexionDto;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.UtilisateurUtils;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * DAO iBatis des sites (requêtes site.*). Les sites listés sont ceux sur lesquels l'utilisateur a un droit
 * (lui-même, l'un de ses groupes ou l'un de ses établissements ; tous pour un administrateur), ou, en mode public, ceux ouverts à
 * l'établissement ; les sites non publiés ne sont listés qu'à ceux qui ont le droit d'écriture.
 */
@SuppressWarnings("unchecked")
public class SiteDaoImpl extends ArchivageDaoImpl implements SiteDao {

  /**
   * One logger is shared by all instances; it logs entry at debug level and each failure at error
   * level.
   */
  private static final Logger LOGGER = Logger.getLogger(SiteDaoImpl.class);

  /**
   * Le troisième paramètre est le nombre maximum de sites rendus (null : tous), comme le passe le service.
   */
  public List<Site> getSiteList(ConnexionDto connexionDto, SiteFiltre siteFiltre, Long utilisateurIdLg) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode getSiteList.");
    try {
      // The criteria are gathered in a map because they come from three sources: the filter, the
      // connection and the third argument.
      Map<String, Object> map = new HashMap<String, Object>();
      // With a null filter neither the title nor the description is put, so the query receives no
      // text criterion.
      if (siteFiltre != null) {
        map.put("titreStr", siteFiltre.getTitreStr());
        map.put("descriptionStr", siteFiltre.getDescriptionStr());
      }
      // The third argument goes into the map under nbMax; for example, 20 gives nbMax=20 and null
      // gives nbMax=null.
      map.put("nbMax", utilisateurIdLg);
      // The publique key is only ever put as TRUE. In non-public mode both it and
      // etabPagePubliqueId are absent from the map, rather than set to FALSE or null.
      if (connexionDto.getPagePubliqueBln()) {
        map.put("publique", Boolean.TRUE);
        map.put("etabPagePubliqueId", connexionDto.getEtabPagePubliqueId());
      }
      // A connection without a user puts no user id, no group list and no administrator flag.
      if (connexionDto.getUserDto() != null) {
        // Like publique, the administrator key is put only when the check succeeds and is
        // otherwise absent.
        if (UtilisateurUtils.isUtilisateurConnecteAdministrateur(connexionDto.getUserDto().getTypeStr())) {
          map.put("administrateur", Boolean.TRUE);
        }
        map.put("utilisateurId", connexionDto.getUserDto().getId());
        // An empty group list is sent as null; for example, [] becomes null while [3, 7] is passed
        // unchanged.
        map.put("groupeIdList", vide(connexionDto.getUserDto().getGroupeIdList()));
      }
      // This key is put whether or not a user is connected, with the same empty-to-null rule.
      map.put("etabIdList", vide(connexionDto.getEtabIdList()));
      return (List<Site>) sqlMapClient.queryForList("site.getSiteList", map);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public List<Site> getTousSiteList() throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode getTousSiteList.");
    try {
      // The statement takes no parameter, so no filter, rights or publication criteria are applied
      // on this side.
      return (List<Site>) sqlMapClient.queryForList("site.getTousSiteList");
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public Site getSite(Long siteIdLg) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode getSite.");
    try {
      // The result is null when no site has this id.
      return (Site) sqlMapClient.queryForObject("site.getSite", siteIdLg);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void creerSite(Site site) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode creerSite.");
    try {
      // As in the other DAOs, the value returned by insert is discarded.
      sqlMapClient.insert("site.creerSite", site);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void modifierSite(Site site) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode modifierSite.");
    try {
      sqlMapClient.update("site.modifierSite", site);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void supprimerSite(Long siteIdLg) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode supprimerSite.");
    try {
      sqlMapClient.delete("site.supprimerSite", siteIdLg);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Le site siteIdLg a pour créateur nouveauCreateurIdLg (ordre des paramètres du service SiteBusiness.remplacerCreateurSite).
   */
  public void remplacerCreateurSite(Long nouveauCreateurIdLg, Long siteIdLg) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode remplacerCreateurSite.");
    try {
      // Named keys separate the statement from the argument order: nouveauCreateurId takes the
      // first argument and siteId the second. Both are Long, so swapping them at the call site
      // would compile and update the wrong row without any error.
      Map<String, Object> map = new HashMap<String, Object>();
      map.put("nouveauCreateurId", nouveauCreateurIdLg);
      map.put("siteId", siteIdLg);
      sqlMapClient.update("site.remplacerCreateurSite", map);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void denormaliserAuteurContributionModificateur(Long auteurIdLg, String tousLesProfilsStr) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode denormaliserAuteurContributionModificateur.");
    // There is no try block because archiverAuteur logs and wraps its own failures.
    archiverAuteur("site.archivageAuteurModificateur", auteurIdLg, tousLesProfilsStr);
  }

  /** Une liste vide vaut absence de critère. */
  private static List<Long> vide(List<Long> liste) {
    // A null list and an empty list both become null, so one null test in a statement covers both
    // cases; a non-empty list is returned as the same instance.
    return liste == null || liste.isEmpty() ? null : liste;
  }
}
