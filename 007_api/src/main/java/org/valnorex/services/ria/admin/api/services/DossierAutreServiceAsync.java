/*
 * Browser-side twin of DossierAutreService. Every write call uses AsyncCallback<Object>, so after
 * a create, rename, link or delete the caller learns only success or failure. To see the new state
 * it must reload through the two list calls.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import org.valnorex.services.ria.admin.api.services.data.AutresData;
import org.valnorex.services.ria.admin.api.services.data.DossierAutreData;

/**
 * Jumeau asynchrone de {@link DossierAutreService} : même nom et mêmes paramètres, la réponse arrive par le
 * dernier paramètre.
 */
public interface DossierAutreServiceAsync {

    void getDossierAutreDataListParEtablissement(Long etablissementId, AsyncCallback<List<DossierAutreData>> callback);

    void getAutreDataListParDossierAutre(Long dossierAutreId, AsyncCallback<List<AutresData>> callback);

    void creerDossierAutreData(DossierAutreData dossierAutreData, AsyncCallback<Object> callback);

    void modifierNomDossierAutreData(DossierAutreData dossierAutreData, AsyncCallback<Object> callback);

    void ajouterRelationDossierAutreAutre(Long dossierAutreId, Long autreId, AsyncCallback<Object> callback);

    /**
     * Takes a list of ids, so several DossierAutreData records are removed in one round trip, with
     * a single success or failure for the whole batch.
     */
    void supprimerDossierAutre(List<Long> dossierAutreIdList, AsyncCallback<Object> callback);

    void supprimerRelationDossierAutreAutre(Long dossierAutreId, Long autreId, AsyncCallback<Object> callback);

    void getDossierAutreDataListAvecNombre(String etablissementIdStr, AsyncCallback<List<DossierAutreData>> callback);
}
