/*
 * Client-side form of AccesGestionnaireService. Each call returns at once, and the result or the
 * server exception arrives later through the AsyncCallback. Calls that are void on the server take
 * AsyncCallback<Object>, and their onSuccess receives null.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import org.valnorex.services.ria.admin.api.services.data.AccesGestionnaireData;
import org.valnorex.services.ria.admin.api.services.data.FTPGestionnaireData;
import org.valnorex.services.ria.admin.api.services.dto.InfoReservationMaterielAdminDto;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;

/**
 * Jumeau asynchrone de {@link AccesGestionnaireService} : même nom et mêmes paramètres, la réponse arrive par le
 * dernier paramètre.
 */
public interface AccesGestionnaireServiceAsync {

    /**
     * The call returns before the server has stored anything, so settings should be read back with
     * getParametragePourService only after onSuccess.
     */
    void creerParametrageParDefautPourService(Long etablissementId, Long serviceId, AsyncCallback<Object> callback);

    void modifierParametragePourService(String codePorteurStr, AccesGestionnaireData accesGestionnaireData, AsyncCallback<Object> callback);

    void modifierParametragePourBreves(Long etaLong, Long nbFluxVisible, AsyncCallback<Object> callback);

    /**
     * The callback type matches the List<Long> return type of the synchronous method.
     */
    void recupererIdsCiteScolaireById(Long etablissementId, AsyncCallback<List<Long>> callback);

    void enregistrerParametrageReservationMateriel(AccesGestionnaireData accesGestionnaireData, InfoReservationMaterielAdminDto infoResaMateriel, AsyncCallback<Object> callback);

    /**
     * A server exception is delivered to onFailure; it is not thrown from this call.
     */
    void getParametragePourService(Long etablissementId, Long serviceId, AsyncCallback<AccesGestionnaireData> callback);

    void supprimerParametragePourService(Long etablissementId, Long serviceId, AsyncCallback<Object> callback);

    void getFTPDtoParEtablissement(String etablissementId, AsyncCallback<FTPGestionnaireData> callback);

    void majFTPDto(FTPGestionnaireData ftpData, AsyncCallback<Object> callback);

    void getListFonctions(String etablissement, AsyncCallback<List<ProfilDto>> callback);

    /**
     * The primitive boolean returned by the server method arrives boxed as Boolean.
     */
    void isCiteScolaire(Long etablissementId, AsyncCallback<Boolean> callback);
}
