/*
 * Feeds each page of cahier de textes resources announced by
 * PAGING_DATA_CHANGED_CAHIER_DE_TEXTES_PROXY into the CahierTextesExtView. On the first page only,
 * it also sends LAUNCH_CAHIER_DE_TEXTES.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator;

import org.valnorex.services.ria.admin.api.services.data.RessourceData;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.vieScolaire.CahierTextesExtView;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.puremvc.java.multicore.interfaces.INotification;

public class CahierDeTextesMediator extends TabViewMediator<Vue2View>
{
    // Le lancement du cahier de textes n'est notifié qu'à la première réception des données
    private static boolean premiereFoisBln = true;

    @Override
    public void setView(Vue2View ec)
    {
        super.setView(ec);
    }

    public String[] listNotificationInterests()
    {
        return new String[]{PAGING_DATA_CHANGED_CAHIER_DE_TEXTES_PROXY};
    }

    public static final String PAGING_DATA_CHANGED_CAHIER_DE_TEXTES_PROXY =
        "PAGING_DATA_CHANGED_CAHIER_DE_TEXTES_PROXY";

    public void handleNotification(INotification notification)
    {
        String note = notification.getName();

        if(PAGING_DATA_CHANGED_CAHIER_DE_TEXTES_PROXY.equals(note) && (getView() != null))
        {
            // The data reaches the view before the launch goes out, so whatever reacts to the
            // launch comes after ajouterLogiciel.
            java.util.List<RessourceData> dto = (java.util.List<RessourceData>)notification.getBody();
            ((CahierTextesExtView)getView()).ajouterLogiciel(dto);

            if(premiereFoisBln)
            {
                // Sent with neither body nor type.
                sendNotification("LAUNCH_CAHIER_DE_TEXTES", null, null);
                // Cleared only after the send, so later pages update the view without sending the
                // launch again.
                premiereFoisBln = false;
            }

        }
    }
}
