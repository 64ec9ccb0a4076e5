/*
 * Passes the directory entries (a list of AnnuaireDto) that CommunicationProxy publishes under
 * PAGING_DATA_CHANGED_COMMUNICATION_PROXY to the AnnuaireView of its tab. The framework subscribes
 * the mediator through listNotificationInterests and calls handleNotification, which does the
 * unpacking.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator;

import org.valnorex.services.ria.admin.api.services.dto.AnnuaireDto;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.CommunicationProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication.AnnuaireView;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.puremvc.java.multicore.interfaces.INotification;

public class CommunicationMediator extends TabViewMediator<Vue2View>
{
    @Override
    public void setView(Vue2View ec)
    {
        super.setView(ec);
    }

    public String[] listNotificationInterests()
    {
        return new String[]{CommunicationProxy.PAGING_DATA_CHANGED_COMMUNICATION_PROXY};
    }

    public void handleNotification(INotification notification)
    {
        String note = notification.getName();

        // Ignored while no view is attached.
        if(CommunicationProxy.PAGING_DATA_CHANGED_COMMUNICATION_PROXY.equals(note) && (getView() != null))
        {
            // The type parameter is only Vue2View, but the view given to setView must be an
            // AnnuaireView for the cast to succeed. The body must be a list of AnnuaireDto; the
            // element type is not checked by this cast.
            java.util.List<AnnuaireDto> dto = (java.util.List<AnnuaireDto>)notification.getBody();
            ((AnnuaireView)getView()).setListAnnuaireDto(dto);
        }
    }
}
