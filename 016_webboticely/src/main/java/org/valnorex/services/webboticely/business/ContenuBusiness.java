/*
 * Declares the business operations on content entries, exchanged as ContenuDto: filtered and
 * single lookups, creation, update, reordering, deletion and a denormalisation step. Every method
 * declares both ServiceTechniqueException and ServiceFonctionnelleException, so callers must
 * handle or propagate both.
 */
package org.valnorex.services.webboticely.business;

import java.util.List;

import org.valnorex.services.webboticely.dao.filtre.ContenuFiltre;
import org.valnorex.services.webboticely.dto.ContenuDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 *
 * Méthodes métier liées aux contenus
 */

public interface ContenuBusiness {

    /**
     * Returns all ContenuDto entries matching the filter as a list, whereas getContenuParOrdreDto
     * takes the same filter type but yields a single entry.
     */
    public List<ContenuDto> getContenuDtoList(ContenuFiltre contenuFiltre)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    public ContenuDto getContenuDto(Long contenuIdLg)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    public ContenuDto getContenuParOrdreDto(ContenuFiltre contenuFiltre)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    public void creerContenuDto(ContenuDto contenuDto)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    public void modifierContenuDto(ContenuDto contenuDto)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    /**
     * The target order is passed as its own Long argument, separate from the DTO being moved.
     */
    public void modifierOrdreContenu(ContenuDto contenuDto, Long nouvelOrdre)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    public void supprimerContenu(Long contenuIdLg)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

    public void denormaliserAuteurContributionContenu(Long contenuIdLg)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException;

}
