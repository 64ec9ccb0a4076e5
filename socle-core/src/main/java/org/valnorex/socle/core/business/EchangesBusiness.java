package org.valnorex.socle.core.business;

import java.util.List;

import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.echanges.NotificationDto;

/**
 * Échanges des applications avec le portail : contrôle de l'appelant, flux XML des notifications.
 */
public interface EchangesBusiness {

    /**
     * @param authorizationStr en-tête HTTP Authorization ("Basic base64(login:motdepasse)")
     * @return vrai si l'appelant est le portail (ECHANGES_LOGIN / ECHANGES_MOT_DE_PASSE)
     */
    boolean isAuthentificationOk(String authorizationStr) throws ServiceTechniqueException;

    /**
     * @param notificationDtoList notifications
     * @return le flux XML des notifications
     */
    String genereXmlNotifications(List<NotificationDto> notificationDtoList) throws ServiceTechniqueException;
}
