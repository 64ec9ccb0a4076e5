/*
 * Relays the news-feed configuration list answered under BREVES_DU_NET_DOT_LIST_REPONSE to the
 * brèves du net view shown in a tab. PureMVC subscribes the mediator through
 * listNotificationInterests, then calls handleNotification, which casts the body and hands it to
 * the view.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator;

import org.valnorex.services.ria.admin.api.services.data.ConfigFluxData;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ressources.BrevesDuNetView;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.puremvc.java.multicore.interfaces.INotification;

/**
 * Mediator sur la liste des flux des brèves du net.
 */
public class BrevesDuNetMediator extends TabViewMediator<Vue2View>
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

    public void handleNotification(INotification notification)
    {
        String note = notification.getName();

        // A reply that arrives while no view is attached is dropped, not kept. EspaceInfoMediator
        // listens to the same name, so one reply reaches both views when both are registered.
        if("BREVES_DU_NET_DOT_LIST_REPONSE".equals(note) && (getView() != null))
        {
            // The body must be a List, and the Vue2View set here must really be a BrevesDuNetView,
            // or the casts throw ClassCastException.
            java.util.List<ConfigFluxData> dto = (java.util.List<ConfigFluxData>)notification
                    .getBody();
            ((BrevesDuNetView)getView()).listConfigFluxData(dto);
        }
    }
}
