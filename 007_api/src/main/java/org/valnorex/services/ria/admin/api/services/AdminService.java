/*
 * Declares the synchronous GWT-RPC calls for administrator accounts: a search driven by
 * AdminSearchForm, save or update, removal by id, login suggestions, password regeneration,
 * porteur lists and the creator lookup. Each method needs a matching declaration in
 * AdminServiceAsync.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;
import org.valnorex.services.ria.admin.api.dto.gestionAdmin.AdminSearchForm;
import org.valnorex.services.ria.admin.api.services.data.AdminData;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;

/**
 * Service GWT-RPC synchrone. Chaque méthode déclare throws Exception : l'erreur serveur
 * parvient à l'appelant asynchrone par onFailure.
 */
public interface AdminService extends RemoteService {

    List<AdminData> getListAdministrateur(AdminSearchForm adminSearchForm) throws Exception;

    /**
     * The primitive boolean result reaches the async side boxed as Boolean.
     */
    boolean genereNouveauMotDePasse(String personneId, String emailStr, String etabId) throws Exception;

    String saveOrUpdateAdministrateur(AdminData administrateurData) throws Exception;

    List<String> getLoginDisponible(String id, String nom, String prenom, String login) throws Exception;

    /**
     * This no-argument form is overloaded by getListPorteur(String nom), and each overload must
     * keep its own async counterpart.
     */
    List<ProfilDto> getListPorteur() throws Exception;

    List<ProfilDto> getListPorteur(String nom) throws Exception;

    void supprimerAjouterAdministrateurParId(String idAdmin) throws Exception;

    String getAdminCreateur(String idAdminLocal, String etablissementId) throws Exception;
}
