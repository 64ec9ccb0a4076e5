/*
 * Server contract for DemandeDto records: reading one by id and establishment, paged search and
 * hit count from a DemandeSearchCriteria, saving, file removal, observation and status follow-up
 * lists, ProfilDto lists, and a set of Boolean display and authorisation checks. As a
 * RemoteService its methods run on the server. The client reaches them only through
 * DemandeServiceAsync, whose methods must keep the same names and parameter lists.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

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
 * Service GWT-RPC synchrone. Chaque méthode déclare throws Exception : l'erreur serveur
 * parvient à l'appelant asynchrone par onFailure.
 */
public interface DemandeService extends RemoteService {

    String getDemandeIdSuivant() throws Exception;

    DemandeDto getDemande(String id, String etablissementId) throws Exception;

    /**
     * getDemandes and getNumberOfHits take the same DemandeSearchCriteria, so a page and its count
     * come from one criteria object; the PagingLoadResult also carries its own offset and total
     * length.
     */
    PagingLoadResult<DemandeDto> getDemandes(DemandeSearchCriteria criteria) throws Exception;

    Integer getNumberOfHits(DemandeSearchCriteria criteria) throws Exception;

    UserJiraDto getJiraUser() throws Exception;

    String getUrlJira() throws Exception;

    /**
     * Returns a String rather than the saved DemandeDto. GWT RPC sends a serialized copy of the
     * argument, so changes the server makes to it never reach the caller's object.
     */
    String saveDemandeDto(DemandeDto demandeDto) throws Exception;

    List<ProfilDto> getListeProfil() throws Exception;

    List<ProfilDto> getListeProfilParaschool() throws Exception;

    List<ProfilDto> getListeProfilGibii() throws Exception;

    PersonnesProfsData getDemandeur(String demandeurNumEduc, String etablissementId) throws Exception;

    void supprimerFichierDemande(String idDemande, String nomFichier) throws Exception;

    List<SuiviObservationsDto> getListObservations(String demandeId) throws Exception;

    Integer setObservationDto(SuiviObservationsDto observation) throws Exception;

    /**
     * These checks return the wrapper Boolean, whose type allows null as well as true and false,
     * so callers should not unbox the result blindly.
     */
    Boolean isProjetAutorisePourJira(String etablissement) throws Exception;

    Boolean afficherBoutonSupportDemande(String etablissementId) throws Exception;

    Boolean afficherBoutonEnvoyerMail() throws Exception;

    Boolean afficherBoutonSupportConnexion() throws Exception;

    Boolean isPorteurAutorisePourJira() throws Exception;

    Boolean afficherBoutonSupportService(String etablissementId) throws Exception;

    Boolean isPorteurAutorisePourJiraParEtab(String etablissementId) throws Exception;

    Boolean envoyerMailReponseDemande(String demandeId, String etablissementId) throws Exception;

    List<SuiviStatutsDto> getListSuiviStatuts(String demandeId) throws Exception;

    void setSuiviStatus(SuiviStatutsDto dto) throws Exception;
}
