/*
 * Declares read access to reference data: the activated academies for a porter code, and one
 * academy or commune by id.
 */
package org.valnorex.socle.api.annuaire.business;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.AcademieDto;
import org.valnorex.socle.api.annuaire.dto.CommuneDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier des référentiels (académies, communes).
 */
public interface ReferentielBusiness {

    /**
     * Takes the connected porter code as a String, while the two lookups below take only a Long
     * id.
     */
    List<AcademieDto> getAcademieActivated(String codePorteurConnecte) throws ServiceFonctionnelleException, ServiceTechniqueException;

    AcademieDto getAcademieCompletParId(Long id) throws ServiceFonctionnelleException, ServiceTechniqueException;

    CommuneDto getCommuneCompletParId(Long id) throws ServiceFonctionnelleException, ServiceTechniqueException;

}
