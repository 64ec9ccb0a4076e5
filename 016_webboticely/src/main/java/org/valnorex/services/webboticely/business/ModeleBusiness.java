/*
 * Declares the business operations on templates exchanged as ModeleDto: filtered listing, lookup
 * by Long id, creation, update, deletion and a denormalisation step keyed by id. Each method
 * declares both ServiceTechniqueException and ServiceFonctionnelleException.
 */
package org.valnorex.services.webboticely.business;

import java.util.List;

import org.valnorex.services.webboticely.dao.filtre.ModeleFiltre;
import org.valnorex.services.webboticely.dto.ModeleDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 *
 * Méthodes métier liées aux modèles
 */

public interface ModeleBusiness {

    /**
     * Takes a ModeleFiltre and returns the matching ModeleDto entries as a list.
     */
    public List<ModeleDto> getModeleDtoList(ModeleFiltre modeleFiltre)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    public ModeleDto getModeleDto(Long modeleIdLg)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    public void creerModeleDto(ModeleDto modeleDto)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    public void modifierModeleDto(ModeleDto modeleDto)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    public void supprimerModele(Long modeleIdLg)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    /**
     * Works from the template's Long id alone; no DTO or replacement value is passed in.
     */
    public void denormaliserAuteurContributionDto(Long modeleIdLg)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

}
