/*
 * Declares the synchronous GWT-RPC calls for per-establishment service settings: default creation,
 * reading, updating and deletion, plus breves feed count, equipment reservation, FTP data,
 * function lists and cite scolaire lookups. Every signature must match its twin in
 * AccesGestionnaireServiceAsync.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;
import org.valnorex.services.ria.admin.api.services.data.AccesGestionnaireData;
import org.valnorex.services.ria.admin.api.services.data.FTPGestionnaireData;
import org.valnorex.services.ria.admin.api.services.dto.InfoReservationMaterielAdminDto;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;

/**
 * Service GWT-RPC synchrone. Chaque méthode déclare throws Exception : l'erreur serveur
 * parvient à l'appelant asynchrone par onFailure.
 */
public interface AccesGestionnaireService extends RemoteService {

    /**
     * Uses the same establishment id and service id pair as getParametragePourService and
     * supprimerParametragePourService.
     */
    void creerParametrageParDefautPourService(Long etablissementId, Long serviceId) throws Exception;

    /**
     * Takes a porteur code string instead of the Long id pair used by the other settings calls.
     */
    void modifierParametragePourService(String codePorteurStr, AccesGestionnaireData accesGestionnaireData) throws Exception;

    void modifierParametragePourBreves(Long etaLong, Long nbFluxVisible) throws Exception;

    List<Long> recupererIdsCiteScolaireById(Long etablissementId) throws Exception;

    void enregistrerParametrageReservationMateriel(AccesGestionnaireData accesGestionnaireData, InfoReservationMaterielAdminDto infoResaMateriel) throws Exception;

    AccesGestionnaireData getParametragePourService(Long etablissementId, Long serviceId) throws Exception;

    void supprimerParametragePourService(Long etablissementId, Long serviceId) throws Exception;

    /**
     * Here and in getListFonctions the establishment id is a String, while the other calls take a
     * Long.
     */
    FTPGestionnaireData getFTPDtoParEtablissement(String etablissementId) throws Exception;

    void majFTPDto(FTPGestionnaireData ftpData) throws Exception;

    List<ProfilDto> getListFonctions(String etablissement) throws Exception;

    /**
     * Returns a primitive boolean, which reaches the async caller boxed as Boolean.
     */
    boolean isCiteScolaire(Long etablissementId) throws Exception;
}
