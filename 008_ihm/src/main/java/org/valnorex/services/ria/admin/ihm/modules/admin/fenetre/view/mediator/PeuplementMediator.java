/*
 * Adds the user groups found by a search to the GroupesEtendusPeuplerView each time
 * NOTIFICATION_AJOUT_GROUPE_ETENDUS_VIEW is sent, passing the notification body on as a raw List.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator;

import java.util.List;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.GroupesEtendusPeuplerView;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.puremvc.java.multicore.interfaces.INotification;

/**
 * Mediator sur le peuplement des groupes étendus.
 */
public class PeuplementMediator extends TabViewMediator<GroupesEtendusPeuplerView>
{
    @Override
    public void setView(GroupesEtendusPeuplerView ec)
    {
        super.setView(ec);
    }

    // Indique les notifications auxquelles cette mediation est abonnee
    public String[] listNotificationInterests()
    {
        return new String[] {"NOTIFICATION_AJOUT_GROUPE_ETENDUS_VIEW"};
    }

    public void handleNotification(INotification notification)
    {
        String note = notification.getName();

        // Unlike the other mediators here, this branch tests only the name, so a view must already
        // be set when the notification arrives. The raw List cast leaves element types unchecked.
        if("NOTIFICATION_AJOUT_GROUPE_ETENDUS_VIEW".equals(note))
        {
            ((GroupesEtendusPeuplerView)getView())
                    .ajouterListGroupeUtilisateurTrouve((List)notification
                            .getBody());
        }
    }
}
