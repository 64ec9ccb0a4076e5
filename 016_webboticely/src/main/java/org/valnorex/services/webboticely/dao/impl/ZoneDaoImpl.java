/*
 * Gives the zone service its database access: each method forwards its argument to one zone.*
 * iBatis statement through the inherited sqlMapClient. Any failure is logged and rethrown as a
 * DaoTechniqueException that carries the original cause. Archiving of the creator and of the
 * modifier goes through archiverAuteur in ArchivageDaoImpl, with the zone.archivageAuteurCreateur
 * and zone.archivageAuteurModificateur statements.
 */
package org.valnorex.services.webboticely.dao.impl;

import java.util.List;

import org.valnorex.services.webboticely.dao.ZoneDao;
import org.valnorex.services.webboticely.dao.filtre.ZoneFiltre;
import org.valnorex.services.webboticely.dao.pojo.Zone;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * DAO iBatis des zones de modèle (requêtes zone.*) ; creerZone renseigne l'identifiant généré.
 */
@SuppressWarnings("unchecked")
public class ZoneDaoImpl extends ArchivageDaoImpl implements ZoneDao {

  private static final Logger LOGGER = Logger.getLogger(ZoneDaoImpl.class);

  public List<Zone> getZoneList(ZoneFiltre zoneFiltre) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode getZoneList.");
    try {
      // The filter object is the parameter, so its property names must match the ones the
      // statement reads; no match gives an empty list.
      return (List<Zone>) sqlMapClient.queryForList("zone.getZoneList", zoneFiltre);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public Zone getZone(Long zoneIdLg) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode getZone.");
    try {
      // The result is null when no zone has this id.
      return (Zone) sqlMapClient.queryForObject("zone.getZone", zoneIdLg);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void creerZone(Zone zone) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode creerZone.");
    try {
      // The value returned by insert is ignored, so any generated id reaches the caller only
      // through the Zone object, if the mapping writes it there.
      sqlMapClient.insert("zone.creerZone", zone);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void modifierZone(Zone zone) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode modifierZone.");
    try {
      // There is no row-count check, so an update that matches nothing ends without error.
      sqlMapClient.update("zone.modifierZone", zone);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void supprimerZone(Long zoneIdLg) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode supprimerZone.");
    try {
      // The same applies to deleting an unknown id.
      sqlMapClient.delete("zone.supprimerZone", zoneIdLg);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  public void denormaliserAuteurContributionCreateur(Long auteurIdLg, String tousLesProfilsStr) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode denormaliserAuteurContributionCreateur.");
    // There is no try block because archiverAuteur logs and wraps its own failures.
    archiverAuteur("zone.archivageAuteurCreateur", auteurIdLg, tousLesProfilsStr);
  }

  public void denormaliserAuteurContributionModificateur(Long auteurIdLg, String tousLesProfilsStr) throws DaoTechniqueException, DaoFonctionnelleException {
    LOGGER.debug("Entr\u00e9e dans la m\u00e9thode denormaliserAuteurContributionModificateur.");
    archiverAuteur("zone.archivageAuteurModificateur", auteurIdLg, tousLesProfilsStr);
  }
}
