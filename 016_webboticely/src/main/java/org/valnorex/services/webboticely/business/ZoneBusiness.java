/*
 * Declares the business operations on zones exchanged as ZoneDto: filtered listing, lookup by Long
 * id, creation, update, deletion and a denormalisation step keyed by id, each declaring both
 * ServiceTechniqueException and ServiceFonctionnelleException.
 */
package org.valnorex.services.webboticely.business;

import java.util.List;

import org.valnorex.services.webboticely.dao.filtre.ZoneFiltre;
import org.valnorex.services.webboticely.dto.ZoneDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 *
 * Méthodes métier liées aux zones
 */

public interface ZoneBusiness {

    /**
     * Takes a ZoneFiltre and returns the matching ZoneDto entries as a list.
     */
    public List<ZoneDto> getZoneDtoList(ZoneFiltre zoneFiltre)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    public ZoneDto getZoneDto(Long zoneIdLg)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    public void creerZoneDto(ZoneDto zoneDto)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    public void modifierZoneDto(ZoneDto zoneDto)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    public void supprimerZone(Long zoneIdLg)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    /**
     * Works from the zone's Long id alone; no DTO or replacement value is passed in.
     */
    public void denormaliserAuteurContributionDto(Long zoneIdLg)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

}
