package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;
import org.valnorex.services.ria.admin.api.services.dto.JournalBaseModel;

/**
 * Service GWT-RPC synchrone. Chaque méthode déclare throws Exception : l'erreur serveur
 * parvient à l'appelant asynchrone par onFailure.
 */
public interface JournalService extends RemoteService {

    /**
     * This method is overloaded with the next one. GWT-RPC tells overloads apart by their
     * parameter types, so the async twin must declare both.
     */
    List<JournalBaseModel> getJournalList() throws Exception;

    List<JournalBaseModel> getJournalList(String identifiantEtablissement) throws Exception;

    List<JournalBaseModel> getJournalListForImportMobileParent(String identifiantEtablissement) throws Exception;
}
