package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import org.valnorex.services.ria.admin.api.services.dto.JournalBaseModel;

/**
 * Jumeau asynchrone de {@link JournalService} : même nom et mêmes paramètres, la réponse arrive par le
 * dernier paramètre.
 */
public interface JournalServiceAsync {

    /**
     * Each getJournalList overload in JournalService has its twin here, with the callback added as
     * the last parameter.
     */
    void getJournalList(AsyncCallback<List<JournalBaseModel>> callback);

    void getJournalList(String identifiantEtablissement, AsyncCallback<List<JournalBaseModel>> callback);

    void getJournalListForImportMobileParent(String identifiantEtablissement, AsyncCallback<List<JournalBaseModel>> callback);
}
