/*
 * Client-side model for the journal: it wraps the asynchronous journal service taken from the
 * service factory when the proxy is built. getJournalList passes the call's outcome to the
 * caller's callback. On failure it first logs the error and sends a technical-error notification
 * carrying an ErrorCause, so both the error handling and the caller hear of it. On success the
 * list is passed through untouched.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.journal.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.JournalServiceAsync;
import org.valnorex.services.ria.admin.api.services.dto.JournalBaseModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class JournalProxy extends BaseProxy {

    /**
     * Registration name, handed to the superclass constructor below.
     */
    public static final String NAME = JournalProxy.class.getName();

    /**
     * Service du journal
     */
    private JournalServiceAsync journalServiceAsync = ServiceFactory.getInstance().getJournalService();

    public JournalProxy() {
        super(NAME);
    }


    private static final ConstantesServices CONSTANTES =
            ConstantesProvider.getConstantes();

    /**
     * Nom de la méthode de récupération du journal
     */
    public static final String METHODE_GET_JOURNAL_LIST =
            JournalProxy.class.getName() + "getJournalList";


    public void getJournalList(final AsyncCallback<List<JournalBaseModel>> callBack) {
        Log.debug("Entr\ufffde dans la m\ufffdthode");
        journalServiceAsync.getJournalList(new AsyncCallback<List<JournalBaseModel>>() {
            public void onFailure(Throwable caught) {
                Log.error(
                    CONSTANTES.erreurChargementJournal(),
                    caught);
                JournalProxy.this.sendNotification(
                    "TechErr_LAUNCH_ACTIVITY",
                    new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(), caught),
                    null
                );
                // Forwarded after the notification so the caller's own failure handling, such as
                // the grid loader's, still runs.
                callBack.onFailure(caught);
            }

            public void onSuccess(List<JournalBaseModel> result) {
                callBack.onSuccess(result);
            }
        });
    }

}
