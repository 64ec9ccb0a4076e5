package org.valnorex.services.webconf.dto;

import org.valnorex.services.webconf.abstractions.dto.SessionPlanifieeDto;
import org.valnorex.services.webconf.abstractions.dto.reference.Dto;

/**
 * Web-conférence affichée à l'utilisateur : la session planifiée (URL d'accès et créateur renseignés).
 */
public class WebconferenceDto extends Dto {

    private static final long serialVersionUID = 1L;

    private SessionPlanifieeDto sessionPlanifieeDto;

    public SessionPlanifieeDto getSessionPlanifieeDto() {
        return sessionPlanifieeDto;
    }

    public void setSessionPlanifieeDto(SessionPlanifieeDto sessionPlanifieeDto) {
        this.sessionPlanifieeDto = sessionPlanifieeDto;
    }
}
