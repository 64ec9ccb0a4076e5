/*
 * Client twin of PartenariatService. GWT matches each async method to its sync counterpart by name
 * and parameter list, so the two overloads of getListesEtabNonPartenaire and
 * getListesEtabPartenaire each keep their own callback.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.api.services.dto.PartenariatDto;

/**
 * Jumeau asynchrone de {@link PartenariatService} : même nom et mêmes paramètres, la réponse arrive par le
 * dernier paramètre.
 */
public interface PartenariatServiceAsync {

    void getListesPartenariats(Long etabId, Long typePartenariat, AsyncCallback<List<PartenariatDto>> callback);


    /**
     * One AsyncCallback<Object> covers all five lists, so a failure is reported once for the whole
     * save.
     */
    void sauvegardePartenariats(List<PartenariatDto> annulerPartenariatList, List<PartenariatDto> accepterPartenariatList, List<PartenariatDto> refuserPartenariatList, List<PartenariatDto> nouveauPartenariatList, List<PartenariatDto> supprimerPartenariatList, Long etabId, AsyncCallback<Object> callback);

    void getListesEtabNonPartenaire(Long etabId, AsyncCallback<List<EtablissementBaseModel>> callback);

    void getListesEtabPartenaire(Long etabId, AsyncCallback<List<EtablissementBaseModel>> callback);

    void getListesEtabNonPartenaire(String debutNomStr, Long etabId, AsyncCallback<List<EtablissementBaseModel>> callback);

    void getListesEtabPartenaire(String debutNomStr, Long etabId, AsyncCallback<List<EtablissementBaseModel>> callback);

    /**
     * mailSauvegarde is a round trip separate from sauvegardePartenariats. To run it after a save,
     * it must be issued from the save callback.
     */
    void mailSauvegarde(List<PartenariatDto> partenariatDtos, String cas, AsyncCallback<Object> callback);
}
