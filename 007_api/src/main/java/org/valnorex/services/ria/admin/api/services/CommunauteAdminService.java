/*
 * Declares the synchronous GWT-RPC calls for a tree of groups in each establishment.
 * getListeGroupesRacine takes only the establishment, and getListeGroupesFils also takes a parent
 * group id as a String. sauvegarder sends the edited nodes and a list of ids to delete in one
 * request. The interface also offers group and user search and an establishment lookup by name.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;
import org.valnorex.services.ria.admin.api.dto.arbre.FolderTreeModel;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;

/**
 * Service GWT-RPC synchrone. Chaque méthode déclare throws Exception : l'erreur serveur
 * parvient à l'appelant asynchrone par onFailure.
 */
public interface CommunauteAdminService extends RemoteService {

    List<FolderTreeModel> getListeGroupesRacine(String etablissementId) throws Exception;

    List<FolderTreeModel> getListeGroupesFils(String idGroupePereStr, String etablissementId) throws Exception;

    /**
     * Saved nodes and deleted ids travel in one request, so one call covers both updates and
     * removals.
     */
    void sauvegarder(List<FolderTreeModel> listGroupeAdmin, List<String> supprimerIdList) throws Exception;

    /**
     * Group search and user search share the same four-String signature and return a list of
     * FolderTreeModel subtypes.
     */
    List<? extends FolderTreeModel> getRechercheGroupe(String recherche, String etablissementId, String codePorteur, String identifiantGroupe) throws Exception;

    List<? extends FolderTreeModel> getRechercheUtilisateur(String recherche, String etablissementId, String codePorteur, String identifiantGroupe) throws Exception;

    List<EtablissementBaseModel> getEtablissementParNom(String nom) throws Exception;
}
