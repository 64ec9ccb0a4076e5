/*
 * Pushes the single CommunicationMessagerieDto carried by
 * CommunicationMsgProxy.PAGING_DATA_CHANGED into the messaging view. Unlike most mediators here,
 * its body is one DTO, not a list.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator;

import org.valnorex.services.ria.admin.api.services.dto.CommunicationMessagerieDto;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.CommunicationMsgProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication.CommunicationMessagerieView;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.puremvc.java.multicore.interfaces.INotification;

public class CommunicationMessagerieMediator extends TabViewMediator<CommunicationMessagerieView>
{
    @Override
    public void setView(CommunicationMessagerieView ec)
    {
        super.setView(ec);
    }

    public String[] listNotificationInterests()
    {
        return new String[]{CommunicationMsgProxy.PAGING_DATA_CHANGED};
    }

    public void handleNotification(INotification notification)
    {
        String note = notification.getName();

        // When no view is set, the notification is dropped; nothing is queued for a later setView.
        if(CommunicationMsgProxy.PAGING_DATA_CHANGED.equals(note) && (getView() != null))
        {
            // Any body type other than CommunicationMessagerieDto throws ClassCastException here.
            // A null body passes the cast and reaches the view as null.
            CommunicationMessagerieDto dto = (CommunicationMessagerieDto)notification.getBody();
            ((CommunicationMessagerieView)getView()).setCommunicationMessagerieDto(dto);

        }
    }
}
