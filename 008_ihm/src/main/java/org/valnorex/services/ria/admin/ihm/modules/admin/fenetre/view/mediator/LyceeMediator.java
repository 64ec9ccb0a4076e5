package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.LyceeInfoView;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.puremvc.java.multicore.interfaces.INotification;

public class LyceeMediator extends TabViewMediator<LyceeInfoView>
{

    /**
     * Only narrows the view type to LyceeInfoView.
     */
    @Override
    public void setView(LyceeInfoView lyceeInfoView)
    {

        super.setView(lyceeInfoView);

    }


    //cree par mediator pour l'enregistrement de sa mediation auprès du framework
    public String[] listNotificationInterests()
    {

        // Returns an empty array, so this mediator subscribes to nothing and handleNotification is
        // never reached.
        return new String[0];
    }

    // Aucune notification n'est traitée
    public void handleNotification(INotification notification)
    {
    }
}
