/*
 * Declares a single void update operation that takes a SuiviAlimentationDto. Callers must handle
 * both ServiceFonctionnelleException and ServiceTechniqueException.
 */
package org.valnorex.socle.api.annuaire.business;

import org.valnorex.socle.api.annuaire.dto.SuiviAlimentationDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier utilitaires de l'annuaire (suivi de l'alimentation).
 */
public interface AnnuaireUtilBusiness {

    void majSuiviAlimentationDto(SuiviAlimentationDto suiviAlimentationDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

}
