/*
 * Groups the notification lines of one application, identified by a NomAppliEnum value, into a
 * single mutable object whose lines are NotificationContentDto instances kept in a list.
 */
package org.valnorex.socle.core.dto.echanges;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.socle.core.dto.Dto;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;

/**
 * Notifications d'un service, envoyées au portail.
 */
public class NotificationDto extends Dto {

    private static final long serialVersionUID = 1L;

    private NomAppliEnum service;
    /**
     * Initialised empty so lines can be appended at once. The getter returns this live list, so
     * additions through it change this object. The setter swaps in another list, null included.
     */
    private List<NotificationContentDto> notificationContentDtoList = new ArrayList<NotificationContentDto>();

    public NomAppliEnum getService() {
        return service;
    }

    public void setService(NomAppliEnum service) {
        this.service = service;
    }

    public List<NotificationContentDto> getNotificationContentDtoList() {
        return notificationContentDtoList;
    }

    public void setNotificationContentDtoList(List<NotificationContentDto> notificationContentDtoList) {
        this.notificationContentDtoList = notificationContentDtoList;
    }
}
