/*
 * Browser-side entry points for the DemandeService calls. Each method sends its arguments and
 * returns immediately, and the result comes later to the AsyncCallback given last, typed with the
 * sync method's return type. Calls issued one after another may finish in any order, so a call
 * that needs an earlier result must be made from inside that call's onSuccess.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import com.extjs.gxt.ui.client.data.PagingLoadResult;
import java.util.List;
import org.valnorex.services.ria.admin.api.dto.demande.DemandeSearchCriteria;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.api.services.dto.DemandeDto;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.api.services.dto.SuiviObservationsDto;
import org.valnorex.services.ria.admin.api.services.dto.SuiviStatutsDto;
import org.valnorex.services.ria.admin.api.services.dto.UserJiraDto;

/**
 * Jumeau asynchrone de {@link DemandeService} : même nom et mêmes paramètres, la réponse arrive par le
 * dernier paramètre.
 */
public interface DemandeServiceAsync {

    void getDemandeIdSuivant(AsyncCallback<String> callback);

    void getDemande(String id, String etablissementId, AsyncCallback<DemandeDto> callback);

    /**
     * A page request and its getNumberOfHits count are separate round trips, so if both feed one
     * view, each callback must cope with the other answer not having arrived yet.
     */
    void getDemandes(DemandeSearchCriteria criteria, AsyncCallback<PagingLoadResult<DemandeDto>> callback);

    void getNumberOfHits(DemandeSearchCriteria criteria, AsyncCallback<Integer> callback);

    void getJiraUser(AsyncCallback<UserJiraDto> callback);

    void getUrlJira(AsyncCallback<String> callback);

    /**
     * onSuccess receives the String returned by saveDemandeDto. The DemandeDto sent is a
     * serialized copy, so the local object is not updated by the save.
     */
    void saveDemandeDto(DemandeDto demandeDto, AsyncCallback<String> callback);

    void getListeProfil(AsyncCallback<List<ProfilDto>> callback);

    void getListeProfilParaschool(AsyncCallback<List<ProfilDto>> callback);

    void getListeProfilGibii(AsyncCallback<List<ProfilDto>> callback);

    void getDemandeur(String demandeurNumEduc, String etablissementId, AsyncCallback<PersonnesProfsData> callback);

    /**
     * Uses AsyncCallback<Object>, so onSuccess only signals that the file removal finished and its
     * argument has no typed meaning.
     */
    void supprimerFichierDemande(String idDemande, String nomFichier, AsyncCallback<Object> callback);

    void getListObservations(String demandeId, AsyncCallback<List<SuiviObservationsDto>> callback);

    void setObservationDto(SuiviObservationsDto observation, AsyncCallback<Integer> callback);

    void isProjetAutorisePourJira(String etablissement, AsyncCallback<Boolean> callback);

    void afficherBoutonSupportDemande(String etablissementId, AsyncCallback<Boolean> callback);

    void afficherBoutonEnvoyerMail(AsyncCallback<Boolean> callback);

    void afficherBoutonSupportConnexion(AsyncCallback<Boolean> callback);

    void isPorteurAutorisePourJira(AsyncCallback<Boolean> callback);

    void afficherBoutonSupportService(String etablissementId, AsyncCallback<Boolean> callback);

    void isPorteurAutorisePourJiraParEtab(String etablissementId, AsyncCallback<Boolean> callback);

    void envoyerMailReponseDemande(String demandeId, String etablissementId, AsyncCallback<Boolean> callback);

    void getListSuiviStatuts(String demandeId, AsyncCallback<List<SuiviStatutsDto>> callback);

    /**
     * Typed AsyncCallback<Void>, unlike the Object callbacks used for the other calls that return
     * nothing; the only value onSuccess can receive here is null.
     */
    void setSuiviStatus(SuiviStatutsDto dto, AsyncCallback<Void> callback);
}
