/*
 * Client-side counterpart of ServicesCategorieService: each call returns at once and hands its
 * result, or the server's exception, to the trailing AsyncCallback. Two calls made in a row may
 * complete in either order. A read that must see an activation or a save has to be issued from the
 * first call's onSuccess.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import org.valnorex.services.ria.admin.api.services.data.ServiceData;
import org.valnorex.services.ria.admin.api.services.dto.ArbreEtablissementDto;
import org.valnorex.services.ria.admin.api.services.dto.CategorieDto;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;

/**
 * Jumeau asynchrone de {@link ServicesCategorieService} : même nom et mêmes paramètres, la réponse arrive par le
 * dernier paramètre.
 */
public interface ServicesCategorieServiceAsync {

    void getListCategorie(String porteurStr, AsyncCallback<List<ProfilDto>> callback);

    void isServiceDisponibleSurPorteurEtablissement(String etablissementIdStr, Long serviceId, AsyncCallback<Boolean> callback);

    void updateServicesEtablissement(String etablissementStr, String porteurStr, List<ServiceData> serviceDataList, AsyncCallback<Object> callback);

    void activerServiceSupportParEtab(String etablissementIdStr, AsyncCallback<Object> callback);

    void desactiverServiceSupportParEtab(String etablissementIdStr, AsyncCallback<Object> callback);

    void activerServicesObligatoiresEtablissement(String etablissementStr, AsyncCallback<Object> callback);

    void getListServicesParEtablissementParPorteur(String etablissementId, AsyncCallback<List<CategorieDto>> callback);

    /**
     * Overloads getArbre(String, callback) below; both deliver an ArbreEtablissementDto.
     */
    void getArbre(AsyncCallback<ArbreEtablissementDto> callback);

    void getToutService(String codePorteur, AsyncCallback<List<ServiceData>> callback);

    void getArbre(String etablissementStr, AsyncCallback<ArbreEtablissementDto> callback);

    void sauvegarderListServicePorteur(List<ServiceData> listServicePorteur, String codePorteur, AsyncCallback<Object> callback);

    /**
     * The server method returns a primitive boolean; it reaches the client boxed, so this callback
     * is typed Boolean.
     */
    void isServiceActiverParEtablissement(String etablissementId, AsyncCallback<Boolean> callback);

    void setPorteursAvecSupportActif(String porteursAvecSupportActif, AsyncCallback<Object> callback);
}
