/*
 * Stores and reads the news-feed settings of a school through the inherited maj and liste helpers.
 * Each method passes one named statement and its argument straight through, with no checks of its
 * own. Deletion is keyed only on the feed's own id.
 */
package org.valnorex.socle.api.admin.business.impl;

import java.util.List;

import org.valnorex.socle.api.admin.business.BrevesDuNetAdminBusiness;
import org.valnorex.socle.api.admin.dto.ConfigFluxDto;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Flux de brèves du net affichés par un établissement.
 */
public class BrevesDuNetAdminBusinessImpl extends PortailBusiness implements BrevesDuNetAdminBusiness {

    public void ajoutConfigFluxDto(ConfigFluxDto configFluxDto) throws ServiceTechniqueException {
        maj("insertConfigFlux", configFluxDto);
    }

    public void majConfigFluxDto(ConfigFluxDto configFluxDto) throws ServiceTechniqueException {
        maj("updateConfigFlux", configFluxDto);
    }

    /**
     * @return les flux de l'établissement dans leur ordre
     */
    public List<ConfigFluxDto> getListConfigFluxDtoParEtab(Long etablissementId) throws ServiceTechniqueException {
        return liste("getConfigFluxList", etablissementId);
    }

    public void supConfigFluxDto(ConfigFluxDto configFluxDtoEnBase) throws ServiceTechniqueException {
        // Only the feed id is sent to the delete statement, so the object's other fields are never
        // read.
        maj("deleteConfigFlux", configFluxDtoEnBase.getConfigFluxDtoId());
    }
}
