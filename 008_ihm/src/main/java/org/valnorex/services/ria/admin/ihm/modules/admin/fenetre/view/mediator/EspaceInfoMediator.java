/*
 * Gives the news-feed configuration list answered under BREVES_DU_NET_DOT_LIST_REPONSE to the
 * EspaceInfoView. BrevesDuNetMediator subscribes to the same name, so a single reply is delivered
 * to both mediators when both are registered.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator;

import org.valnorex.services.ria.admin.api.services.data.ConfigFluxData;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.EspaceInfoView;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.puremvc.java.multicore.interfaces.INotification;

/**
 * Mediator sur la liste des flux de l'espace info.
 */
public class EspaceInfoMediator extends TabViewMediator<Vue2View>
{
    @Override
    public void setView(Vue2View ec)
    {
        super.setView(ec);
    }

    public String[] listNotificationInterests()
    {
        return new String[] {"BREVES_DU_NET_DOT_LIST_REPONSE"};
    }
    /**
     * Acts only on the one subscribed name, and only when a view is attached.
     */
    public void handleNotification(INotification notification)
    {
        String note = notification.getName();

        if("BREVES_DU_NET_DOT_LIST_REPONSE".equals(note) && (getView() != null))
        {
            // The Vue2View set on this mediator must be an EspaceInfoView, and the body a List,
            // for the casts to hold.
            java.util.List<ConfigFluxData> dto = (java.util.List<ConfigFluxData>)notification
                    .getBody();
            ((EspaceInfoView)getView()).listConfigFluxData(dto);
        }
    }
}
