/*
 * Builds an EtabLibelluleDto from one Libellule feed map, copying the uaie value into rneStr and
 * the uaie_denomination value into libelleStr.
 */
package org.valnorex.services.viescolaire.service.libellule.output;

import java.util.HashMap;

import org.valnorex.services.viescolaire.dto.libellule.EtabLibelluleDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Extraction des données de base d'un établissement du flux Libellule
 * 
 */
public final class EtabLibelluleOutput {

    public static final String UAIE = "uaie";

    public static final String UAIE_DENOMINATION = "uaie_denomination";

    private EtabLibelluleOutput() {
    }

    public static EtabLibelluleDto extractEtabLibelluleDto(HashMap<String, Object> source)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        // Both keys are optional, so a map with neither still yields a new DTO, never null. Only a
        // null map or a non-String value fails, and that failure is wrapped in
        // ServiceTechniqueException with the original as cause.
        try {
            EtabLibelluleDto etabLibelluleDto = new EtabLibelluleDto();
            if (source.containsKey(UAIE)) {
                etabLibelluleDto.setRneStr((String) source.get(UAIE));
            }
            if (source.containsKey(UAIE_DENOMINATION)) {
                etabLibelluleDto.setLibelleStr((String) source.get(UAIE_DENOMINATION));
            }
            return etabLibelluleDto;
        } catch (Exception e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }
}
