/*
 * Backend and notification side of the school-group view. sauvegarde hands saving to the
 * admin-group management view, reached through its mediator.
 * getGroupeScolariteUtilisateurParGroupeAdmin asks the community admin service for an admin
 * group's child groups in the current establishment and relays the outcome to the caller's
 * callback. enleverFilsFolder and ajouterFilsFolder wrap their arguments in a map and broadcast
 * it, so listeners learn of grid edits without being called directly.
 */
package org.valnorex.services.ria.admin.ihm.modules.groupe.vueGroupeEnt.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.services.ria.admin.api.dto.arbre.FolderTreeModel;
import org.valnorex.services.ria.admin.api.services.CommunauteAdminServiceAsync;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.groupe.gestionGroupeAdmin.view.GestionGrpAdminMediator;
import org.valnorex.services.ria.admin.ihm.modules.groupe.gestionGroupeAdmin.view.GestionGrpAdminView;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Proxy back-end pour la vue de la recherche des groupes de scolarité.
 */
public class VueGrpEntProxy extends BaseProxy
{
    /**
     * Localized messages, used here for the error text logged and reported on service failure.
     */
    private static final ConstantesServices CONSTANTES =
    ConstantesProvider.getConstantes();

    /** Notification pour afficher la vue /permettre de sauvegarder la vue.*/
     public final static String NOTIFICATION_SHOW_GROUPE_ADMIN =
            "NOTIFICATION_SHOW_GROUPE_ADMIN";

     /** Services d'administration des communautés. */
    private CommunauteAdminServiceAsync communauteAdminServiceAsync =
            ServiceFactory.getInstance().getCommunauteAdminService();

    /**
     * The body is a map with key id for the admin group id and key supprimer for the single
     * removed folder.
     */
    public final static String NOTIFICATION_SUPPPRIMER_ELT_FILS_FOLDER
    ="NOTIFICATION_SUPPPRIMER_ELT_FILS_FOLDER";

    /**
     * The body is a map with key id for the admin group id and key fils for the list of added
     * folders.
     */
    public final static String NOTIFICATION_AJOUTER_ELT_FILS_FOLDER
    ="NOTIFICATION_AJOUTER_ELT_FILS_FOLDER";


     /**
     * sauvegarder les données.
     */
    public void sauvegarde(AsyncCallback<Object> async)
    {
        // This needs GestionGrpAdminMediator to be registered with a GestionGrpAdminView already
        // set, or the lookup, cast or call fails.
        GestionGrpAdminMediator workbenchMediator =
                (GestionGrpAdminMediator) getFacade()
                        .retrieveMediator(GestionGrpAdminMediator.class.getName());
        ((GestionGrpAdminView)workbenchMediator.getView()).sauvegarder(async);
    }


    /**
     * Recherche les groupes fils d'un groupe admin dans l'établissement courant.
     */
    public void getGroupeScolariteUtilisateurParGroupeAdmin( String identifiantAdmin,
            final AsyncCallback<List<FolderTreeModel>> async)
    {
        // The establishment id is read from EtablissementView's DTO at call time, so results
        // follow whichever establishment is current then.
        communauteAdminServiceAsync.getListeGroupesFils(
                identifiantAdmin,
                EtablissementView.getEtablisementDto().getId(),
                new AsyncCallback<List<FolderTreeModel>>()
        {
            public void onFailure(Throwable caught)
            {
                // On failure the error is logged and sent as an ErrorCause in a
                // TechErr_LAUNCH_ACTIVITY notification, and the caller's callback still receives
                // the exception.
                Log.error(CONSTANTES.erreurServicesCategorie());
                // on notifie le mediateur que la recherche utilisateur a mal
                // fonctionne
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                CONSTANTES.erreurServicesCategorie(),
                                caught),
                        null);
                async.onFailure(caught);
            }

            public void onSuccess(List<FolderTreeModel> result)
            {
              // The list passes through unchanged.
              async.onSuccess(result);
            }
        });
    }

     /**
      * The id is stored as given and may be null when the view has no current admin group.
      */
     public void enleverFilsFolder(String id,FolderTreeModel folder)
    {
         Map<String, Object> map = new HashMap<String, Object>();
         map.put("id",id);
         map.put("supprimer", folder);
         // The third argument is the notification type, left null here.
         sendNotification(NOTIFICATION_SUPPPRIMER_ELT_FILS_FOLDER,map,null);
    }


      public void ajouterFilsFolder(String id,List<FolderTreeModel> folder)
    {
        Map<String, Object> map = new HashMap<String, Object>();
         map.put("id",id);
         map.put("fils",folder);
         sendNotification(NOTIFICATION_AJOUTER_ELT_FILS_FOLDER,map,null);
    }
}
