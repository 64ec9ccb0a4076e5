/*
 * Tells the extended-groups view which establishment is current each time
 * CHANGER_ETABLISSEMENT_ETENDU is sent, passing the notification body straight to
 * setEtablissementId.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.GroupesEtendusView;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.puremvc.java.multicore.interfaces.INotification;

/**
 * Mediator sur l'établissement des groupes étendus.
 */
public class GroupesEtendusMediator extends TabViewMediator<GroupesEtendusView>
{
    @Override
    public void setView(GroupesEtendusView ec)
    {
        super.setView(ec);
    }

    public String[] listNotificationInterests()
    {
        return new String[] {"CHANGER_ETABLISSEMENT_ETENDU"};
    }

    public void handleNotification(INotification notification)
    {
        String note = notification.getName();

        // Dropped while no view is attached. The setter receives the whole EtablissementBaseModel
        // from the body, not an id, so the body must be of that type.
        if("CHANGER_ETABLISSEMENT_ETENDU".equals(note) && (getView() != null))
        {
            ((GroupesEtendusView)getView()).setEtablissementId((EtablissementBaseModel)notification
                    .getBody());
        }
    }
}
