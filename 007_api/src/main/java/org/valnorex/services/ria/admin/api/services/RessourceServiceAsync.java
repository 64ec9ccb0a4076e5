/*
 * Mirrors RessourceService for client code: each method takes the same parameters followed by an
 * AsyncCallback typed with the synchronous return type, and methods that are void on the server
 * use AsyncCallback<Object>. A call returns at once. The result, or the exception thrown by the
 * server, arrives later through the callback, so code that needs the data must run from onSuccess.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import org.valnorex.services.ria.admin.api.services.data.RessourceData;
import org.valnorex.services.ria.admin.api.services.data.RessourceSSOData;

/**
 * Jumeau asynchrone de {@link RessourceService} : même nom et mêmes paramètres, la réponse arrive par le
 * dernier paramètre.
 */
public interface RessourceServiceAsync {

    void getListRessourceDataParEtablissement(String idEtablissement, AsyncCallback<List<RessourceData>> callback);

    void getListRessourceDataTousTypeParEtablissement(String idEtablissement, AsyncCallback<List<RessourceData>> callback);

    void getToutesLesRessources(AsyncCallback<List<RessourceData>> callback);

    void getRessourceSSODataListParEtablissement(Long etablissementId, AsyncCallback<List<RessourceSSOData>> callback);

    void getRessourceSSODataListParPorteur(String codePorteurStr, AsyncCallback<List<RessourceSSOData>> callback);

    /**
     * The callback is typed Object because the server method returns void; only success or failure
     * carries meaning.
     */
    void supprimerRessourceSSOParId(String idEtablissement, Long ressourceId, String nomRessourceStr, String urlRessourceStr, AsyncCallback<Object> callback);

    void modifierRessourceSSOData(RessourceSSOData ressourceSSOData, AsyncCallback<Object> callback);

    void sauvegardeRessource(String idEtablissement, List<RessourceData> ressourceNumeriqueDatalist, List<RessourceSSOData> ressourceSSODataList, RessourceSSOData nouvelleRessourceSSOData, AsyncCallback<Object> callback);

    void getAbonnementBcdi(String etablissementId, AsyncCallback<String> callback);

    void getAbonnementGibii(String etablissementId, AsyncCallback<String> callback);

    void sauvegardeGibii(String url, String etablissementId, AsyncCallback<Object> callback);

    void sauvegardeBcdi(String url, String etablissementId, AsyncCallback<Object> callback);

    /**
     * Changing a parameter type here without the same change in RessourceService breaks the GWT
     * pairing of the two interfaces.
     */
    void getProfilsExportablesParRessource(String codeRessourceStr, AsyncCallback<List<String>> callback);
}
