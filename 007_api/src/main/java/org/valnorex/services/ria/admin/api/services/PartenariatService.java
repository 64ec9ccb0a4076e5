/*
 * Server contract for the PartenariatDto lists of an establishment, for saving several partnership
 * decisions at once, for listing partner and non-partner EtablissementBaseModel entries, and for a
 * mail step. Both listing calls are overloaded, and the String form adds debutNomStr before the
 * Long id.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.api.services.dto.PartenariatDto;

/**
 * Service GWT-RPC synchrone. Chaque méthode déclare throws Exception : l'erreur serveur
 * parvient à l'appelant asynchrone par onFailure.
 */
public interface PartenariatService extends RemoteService {

    List<PartenariatDto> getListesPartenariats(Long etabId, Long typePartenariat) throws Exception;


    /**
     * Five PartenariatDto lists, one per action, go with the Long establishment id in one call, so
     * all pending changes are sent together rather than one record at a time.
     */
    void sauvegardePartenariats(List<PartenariatDto> annulerPartenariatList, List<PartenariatDto> accepterPartenariatList, List<PartenariatDto> refuserPartenariatList, List<PartenariatDto> nouveauPartenariatList, List<PartenariatDto> supprimerPartenariatList, Long etabId) throws Exception;

    List<EtablissementBaseModel> getListesEtabNonPartenaire(Long etabId) throws Exception;

    List<EtablissementBaseModel> getListesEtabPartenaire(Long etabId) throws Exception;

    List<EtablissementBaseModel> getListesEtabNonPartenaire(String debutNomStr, Long etabId) throws Exception;

    List<EtablissementBaseModel> getListesEtabPartenaire(String debutNomStr, Long etabId) throws Exception;

    void mailSauvegarde(List<PartenariatDto> partenariatDtos, String cas) throws Exception;
}
