/*
 * Server contract for the DossierAutreData records of an establishment and their links to
 * AutresData: listing, creating, renaming, deleting by id list, and adding or removing one link at
 * a time. Most ids are Long, but getDossierAutreDataListAvecNombre takes its establishment id as a
 * String.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;
import org.valnorex.services.ria.admin.api.services.data.AutresData;
import org.valnorex.services.ria.admin.api.services.data.DossierAutreData;

/**
 * Service GWT-RPC synchrone. Chaque méthode déclare throws Exception : l'erreur serveur
 * parvient à l'appelant asynchrone par onFailure.
 */
public interface DossierAutreService extends RemoteService {

    List<DossierAutreData> getDossierAutreDataListParEtablissement(Long etablissementId) throws Exception;

    List<AutresData> getAutreDataListParDossierAutre(Long dossierAutreId) throws Exception;

    void creerDossierAutreData(DossierAutreData dossierAutreData) throws Exception;

    void modifierNomDossierAutreData(DossierAutreData dossierAutreData) throws Exception;

    /**
     * A link is addressed by the pair of ids, and adding and removing it take the same two Long
     * arguments in the same order.
     */
    void ajouterRelationDossierAutreAutre(Long dossierAutreId, Long autreId) throws Exception;

    void supprimerDossierAutre(List<Long> dossierAutreIdList) throws Exception;

    void supprimerRelationDossierAutreAutre(Long dossierAutreId, Long autreId) throws Exception;

    List<DossierAutreData> getDossierAutreDataListAvecNombre(String etablissementIdStr) throws Exception;
}
