/*
 * Declares the synchronous GWT-RPC contract for services by establishment and by porteur. It
 * covers category and service lists, the establishment tree, activation and deactivation of
 * services, and saving a porteur's service list. Each method has a twin in
 * ServicesCategorieServiceAsync with the same name and parameters.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;
import org.valnorex.services.ria.admin.api.services.data.ServiceData;
import org.valnorex.services.ria.admin.api.services.dto.ArbreEtablissementDto;
import org.valnorex.services.ria.admin.api.services.dto.CategorieDto;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;

/**
 * Service GWT-RPC synchrone. Chaque méthode déclare throws Exception : l'erreur serveur
 * parvient à l'appelant asynchrone par onFailure.
 */
public interface ServicesCategorieService extends RemoteService {

    List<ProfilDto> getListCategorie(String porteurStr) throws Exception;

    /**
     * Returns a boxed Boolean, while isServiceActiverParEtablissement returns a primitive boolean;
     * on the client both arrive through AsyncCallback<Boolean>.
     */
    Boolean isServiceDisponibleSurPorteurEtablissement(String etablissementIdStr, Long serviceId) throws Exception;

    void updateServicesEtablissement(String etablissementStr, String porteurStr, List<ServiceData> serviceDataList) throws Exception;

    void activerServiceSupportParEtab(String etablissementIdStr) throws Exception;

    void desactiverServiceSupportParEtab(String etablissementIdStr) throws Exception;

    void activerServicesObligatoiresEtablissement(String etablissementStr) throws Exception;

    List<CategorieDto> getListServicesParEtablissementParPorteur(String etablissementId) throws Exception;

    /**
     * Overloaded with getArbre(String) below. GWT-RPC tells the two apart by their parameter
     * lists, so each one needs its own matching async overload.
     */
    ArbreEtablissementDto getArbre() throws Exception;

    List<ServiceData> getToutService(String codePorteur) throws Exception;

    ArbreEtablissementDto getArbre(String etablissementStr) throws Exception;

    void sauvegarderListServicePorteur(List<ServiceData> listServicePorteur, String codePorteur) throws Exception;

    boolean isServiceActiverParEtablissement(String etablissementId) throws Exception;

    void setPorteursAvecSupportActif(String porteursAvecSupportActif) throws Exception;
}
