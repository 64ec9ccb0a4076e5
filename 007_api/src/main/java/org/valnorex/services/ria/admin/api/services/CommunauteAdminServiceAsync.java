/*
 * Callback twin of CommunauteAdminService for the client. Tree levels, saves and searches finish
 * through AsyncCallback, and server errors reach onFailure.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import org.valnorex.services.ria.admin.api.dto.arbre.FolderTreeModel;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;

/**
 * Jumeau asynchrone de {@link CommunauteAdminService} : même nom et mêmes paramètres, la réponse arrive par le
 * dernier paramètre.
 */
public interface CommunauteAdminServiceAsync {

    void getListeGroupesRacine(String etablissementId, AsyncCallback<List<FolderTreeModel>> callback);

    /**
     * The parent id is passed as a String, matching the synchronous method.
     */
    void getListeGroupesFils(String idGroupePereStr, String etablissementId, AsyncCallback<List<FolderTreeModel>> callback);

    /**
     * onSuccess receives null once the void server call completes.
     */
    void sauvegarder(List<FolderTreeModel> listGroupeAdmin, List<String> supprimerIdList, AsyncCallback<Object> callback);

    /**
     * The wildcard type reaches the callback, so onSuccess gets a List<? extends FolderTreeModel>
     * whose elements can be read as FolderTreeModel but to which nothing can be added.
     */
    void getRechercheGroupe(String recherche, String etablissementId, String codePorteur, String identifiantGroupe, AsyncCallback<List<? extends FolderTreeModel>> callback);

    void getRechercheUtilisateur(String recherche, String etablissementId, String codePorteur, String identifiantGroupe, AsyncCallback<List<? extends FolderTreeModel>> callback);

    /**
     * Finds establishments by a name string alone, with no establishment id.
     */
    void getEtablissementParNom(String nom, AsyncCallback<List<EtablissementBaseModel>> callback);
}
