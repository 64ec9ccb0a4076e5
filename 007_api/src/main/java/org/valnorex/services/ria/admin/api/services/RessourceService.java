/*
 * Declares the synchronous GWT-RPC contract for an establishment's resources. It covers lists of
 * RessourceData and RessourceSSOData, SSO entry deletion, modification and saving, reading and
 * saving the Bcdi and Gibii subscription URLs, and exportable profiles per resource code. Each
 * method must match RessourceServiceAsync in name and parameters.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;
import org.valnorex.services.ria.admin.api.services.data.RessourceData;
import org.valnorex.services.ria.admin.api.services.data.RessourceSSOData;

/**
 * Service GWT-RPC synchrone. Chaque méthode déclare throws Exception : l'erreur serveur
 * parvient à l'appelant asynchrone par onFailure.
 */
public interface RessourceService extends RemoteService {

    /**
     * The establishment identifier is a String here, while getRessourceSSODataListParEtablissement
     * takes a Long.
     */
    List<RessourceData> getListRessourceDataParEtablissement(String idEtablissement) throws Exception;

    List<RessourceData> getListRessourceDataTousTypeParEtablissement(String idEtablissement) throws Exception;

    List<RessourceData> getToutesLesRessources() throws Exception;

    List<RessourceSSOData> getRessourceSSODataListParEtablissement(Long etablissementId) throws Exception;

    List<RessourceSSOData> getRessourceSSODataListParPorteur(String codePorteurStr) throws Exception;

    void supprimerRessourceSSOParId(String idEtablissement, Long ressourceId, String nomRessourceStr, String urlRessourceStr) throws Exception;

    void modifierRessourceSSOData(RessourceSSOData ressourceSSOData) throws Exception;

    /**
     * Both resource lists and one new SSO entry travel in a single call, keyed by the String
     * establishment identifier.
     */
    void sauvegardeRessource(String idEtablissement, List<RessourceData> ressourceNumeriqueDatalist, List<RessourceSSOData> ressourceSSODataList, RessourceSSOData nouvelleRessourceSSOData) throws Exception;

    String getAbonnementBcdi(String etablissementId) throws Exception;

    String getAbonnementGibii(String etablissementId) throws Exception;

    /**
     * The URL comes first and the establishment identifier second, as in sauvegardeBcdi.
     */
    void sauvegardeGibii(String url, String etablissementId) throws Exception;

    void sauvegardeBcdi(String url, String etablissementId) throws Exception;

    List<String> getProfilsExportablesParRessource(String codeRessourceStr) throws Exception;
}
