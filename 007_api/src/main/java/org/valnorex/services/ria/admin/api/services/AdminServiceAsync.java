/*
 * Callback twin of AdminService for client code. Results arrive through AsyncCallback, void server
 * calls are typed AsyncCallback<Object>, and the boolean result is boxed to Boolean.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import org.valnorex.services.ria.admin.api.dto.gestionAdmin.AdminSearchForm;
import org.valnorex.services.ria.admin.api.services.data.AdminData;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;

/**
 * Jumeau asynchrone de {@link AdminService} : même nom et mêmes paramètres, la réponse arrive par le
 * dernier paramètre.
 */
public interface AdminServiceAsync {

    void getListAdministrateur(AdminSearchForm adminSearchForm, AsyncCallback<List<AdminData>> callback);

    void genereNouveauMotDePasse(String personneId, String emailStr, String etabId, AsyncCallback<Boolean> callback);

    void saveOrUpdateAdministrateur(AdminData administrateurData, AsyncCallback<String> callback);

    void getLoginDisponible(String id, String nom, String prenom, String login, AsyncCallback<List<String>> callback);

    /**
     * The two getListPorteur overloads differ only in the nom argument placed before the callback,
     * matching the synchronous pair.
     */
    void getListPorteur(AsyncCallback<List<ProfilDto>> callback);

    void getListPorteur(String nom, AsyncCallback<List<ProfilDto>> callback);

    /**
     * Completion of this void call is signalled by onSuccess with null, and failures arrive in
     * onFailure.
     */
    void supprimerAjouterAdministrateurParId(String idAdmin, AsyncCallback<Object> callback);

    void getAdminCreateur(String idAdminLocal, String etablissementId, AsyncCallback<String> callback);
}
