/*
 * Routes three notifications to the school-group view. One carries a list of groups to append to
 * the grid, one asks for the grid to be cleared, and one carries a map that sets the current admin
 * group and its children before redisplay.
 */
package org.valnorex.services.ria.admin.ihm.modules.groupe.vueGroupeEnt.view;

import java.util.List;
import java.util.Map;

import org.valnorex.services.ria.admin.api.dto.arbre.FolderTreeModel;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.puremvc.java.multicore.interfaces.INotification;

/**
 * Mediateur pour l'onglet de recherche d'un groupe de scolarité.
 */
public class VueGrpEntMediator extends TabViewMediator<VueGrpEntView>
{

    public VueGrpEntMediator()
    {
    }

    public String[] listNotificationInterests()
    {

        // Only names returned here reach handleNotification, so they must match the senders'
        // strings exactly.
        return new String[]{
                "NOTIFICATION_AJOUT_GESTION_GROUPE_ADMIN_VIEW",
                "NOTIFICATION_VIDER_VUE_GROUPE_ENT",
                "NOTIFICATION_AJOUTER_VUE_GROUPE_ENT"

        };
    }

    public void handleNotification(INotification notification)
    {

        if(notification.getName().equals("NOTIFICATION_AJOUT_GESTION_GROUPE_ADMIN_VIEW"))
        {
             // The body must be a List<FolderTreeModel>. The view appends it to the grid and
             // rebroadcasts it under the current admin group id.
             getView().ajouterGroupeScolarite((List<FolderTreeModel>)notification.getBody());
        }


        if(notification.getName().equals("NOTIFICATION_VIDER_VUE_GROUPE_ENT"))
        {
             getView().viderDonnees();
        }
        if(notification.getName().equals("NOTIFICATION_AJOUTER_VUE_GROUPE_ENT"))
        {
            // The map must hold id and name as Strings and fils as a List<FolderTreeModel>, or the
            // casts fail.
            Map<String, Object> map=(Map<String, Object>)notification.getBody();
             getView().ajoutDonnees((String)map.get("id"),(String)map.get("name"),(List<FolderTreeModel>)map.get("fils"));
        }
    }
}
