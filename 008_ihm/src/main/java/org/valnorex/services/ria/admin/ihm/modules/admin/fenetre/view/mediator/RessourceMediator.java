/*
 * Routes three resource notifications to a RessourceNumerique view. Paged resource lists go to
 * creerRessources the first time after each setView, and to ajouterRessources after that. The two
 * SSO lists, ETAB and COLL, each go to their own list builder. The flag premiereRessourceFoisBln
 * is the only state, and it is shared between setView and handleNotification.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.RessourceData;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.autresService.RessourceNumerique;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.puremvc.java.multicore.interfaces.INotification;

/**
 * Mediateur pour les ressources numériques
 */
public class RessourceMediator extends TabViewMediator<Vue2View> {

    /**
     * Per instance and reset with each new view: the first paging notification received
     * for a view builds the list; later ones append.
     */
    private boolean premiereRessourceFoisBln = true;
    public static final String PAGING_DATA_CHANGED_RESSOURCE_PROXY = "PAGING_DATA_CHANGED_RESSOURCE_PROXY";        
    public static final String RESSOURCES_SSO_ETAB_RECUES = "RESSOURCES_SSO_ETAB_RECUES";
    public static final String RESSOURCES_SSO_COLL_RECUES = "RESSOURCES_SSO_COLL_RECUES";

    @Override
    public void setView(Vue2View view)
    {
        super.setView(view);
        // Reset after super.setView so that the next paging notification rebuilds the list in the
        // new view instead of appending to it.
        premiereRessourceFoisBln = true;
    }



    @Override
    public String[] listNotificationInterests()
    {
        // Only these three names reach handleNotification, so any name added to the dispatch below
        // must also be listed here.
        return new String[] {
                PAGING_DATA_CHANGED_RESSOURCE_PROXY,
                RESSOURCES_SSO_ETAB_RECUES,
                RESSOURCES_SSO_COLL_RECUES
        };
    }

    @Override
    public void handleNotification(INotification notification)
    {
        String note = notification.getName();


        // Paging data is ignored while no view is attached, and the flag keeps its value, so the
        // first page after attaching still builds the list.
        if ((PAGING_DATA_CHANGED_RESSOURCE_PROXY.equals(note)) && (getView() != null)) {
            List<RessourceData> dto = (List<RessourceData>)notification.getBody();
            if (premiereRessourceFoisBln) {
                ((RessourceNumerique)getView()).creerRessources(dto);
                // Cleared only after creerRessources returns, so if that call throws, the next
                // page tries the build again.
                premiereRessourceFoisBln=false;
            } else {
                 ((RessourceNumerique)getView()).ajouterRessources(dto);
            }
        } else if (RESSOURCES_SSO_ETAB_RECUES.equals(note)) {
               ((RessourceNumerique)getView()).creerListeRessourcesSSO((List)notification.getBody());
        }  else if (RESSOURCES_SSO_COLL_RECUES.equals(note)) {
               ((RessourceNumerique)getView()).creerListeRessourcesSSOCollectivite((List)notification.getBody());
        }
    }
}
