package org.valnorex.socle.api.admin.business.impl;

import org.valnorex.socle.api.admin.business.CommunicationMessagerieBusiness;
import org.valnorex.socle.api.admin.dto.CommunicationMessagerieDto;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Paramètres de la messagerie d'un établissement (l'identifiant du paramétrage est celui de l'établissement).
 */
public class CommunicationMessagerieBusinessImpl extends PortailBusiness implements CommunicationMessagerieBusiness {

    /**
     * @return les paramètres de l'établissement (valeurs nulles s'il n'en a pas encore)
     */
    public CommunicationMessagerieDto parametreMessagerieEtablissement(String etablissementIdStr) throws ServiceTechniqueException {
        // etablissementIdStr must be numeric. Otherwise NumberFormatException is thrown before the
        // query.
        CommunicationMessagerieDto messagerieDto = objet("getMessagerie", Long.valueOf(etablissementIdStr));
        if (messagerieDto == null) {
            messagerieDto = new CommunicationMessagerieDto();
            // The id is set to the establishment so that saving this blank DTO targets that
            // establishment. The int parse fails for ids outside the int range.
            messagerieDto.setIdInt(Integer.parseInt(etablissementIdStr));
        }
        return messagerieDto;
    }

    public void sauvegardeCommunicationMessagerieDto(CommunicationMessagerieDto communicationMessagerieDto)
            throws ServiceTechniqueException {
        maj("majMessagerie", communicationMessagerieDto);
    }
}
