/*
 * Writes one feed-tracking record by passing the DTO's fields as named criteria to the inherited
 * maj helper with the annuaire.majSuiviAlimentation statement.
 */
package org.valnorex.socle.api.annuaire.business.impl;

import org.valnorex.socle.api.annuaire.business.AnnuaireUtilBusiness;
import org.valnorex.socle.api.annuaire.dto.SuiviAlimentationDto;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Outils de l'annuaire : suivi des alimentations.
 */
public class AnnuaireUtilBusinessImpl extends PortailBusiness implements AnnuaireUtilBusiness {

    public void majSuiviAlimentationDto(SuiviAlimentationDto suiviAlimentationDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The data table enum is sent by its name(), so a null data table throws here; the academy
        // id is sent as null when no academy DTO is set.
        maj("annuaire.majSuiviAlimentation", criteres("dataTable", suiviAlimentationDto.getDataTable().name(),
                "dataIdLg", suiviAlimentationDto.getDataIdLg(), "dateModif", suiviAlimentationDto.getDateModif(),
                "academieId", suiviAlimentationDto.getAcademieDto() == null ? null : suiviAlimentationDto.getAcademieDto().getId()));
    }
}
