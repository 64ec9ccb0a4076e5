/*
 * Fetches journal entries for the establishment currently set on EtablissementView, through the
 * asynchronous journal service. Both methods read the establishment id from that static getter and
 * make a remote call only when the id is non-empty. Otherwise they answer at once with an empty
 * list. On a remote failure they log the error, send a technical-error notification that carries
 * an ErrorCause, and then pass the error on. The caller's callback is thus completed on every
 * path.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.journal.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.JournalServiceAsync;
import org.valnorex.services.ria.admin.api.services.dto.JournalBaseModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class JournalProxy extends BaseProxy {
  private final static ConstantesServices CONSTANTES = ConstantesProvider.getConstantes() ;

  /**
   * Passed to the base constructor as this proxy's name.
   */
  public static final String NAME = JournalProxy.class.getName();

  private JournalServiceAsync journalServiceAsync = null;

  public JournalProxy() {
    super(NAME);
    // The service stub is taken from the factory per instance, and JournalView creates a new proxy
    // for every load, so the factory is asked again on each load.
    journalServiceAsync = ServiceFactory.getInstance().getJournalService();
  }

  public void getJournalList(final AsyncCallback<List<JournalBaseModel>> callback) {
    String etablissement = "";

    // The id is taken only when the DTO is non-null and its id is non-null and non-empty; in every
    // other case etablissement stays empty.
    if (EtablissementView.getEtablisementDto() != null &&
            EtablissementView.getEtablisementDto().getId() != null &&
            EtablissementView.getEtablisementDto().getId().length() > 0)
      etablissement = EtablissementView.getEtablisementDto().getId();

    // An id that is null or empty falls through to the else branch, so the grid shows zero rows
    // rather than waiting on the server.
    if (etablissement != null && etablissement.length() > 0) {// pour eviter un appel a la base
      journalServiceAsync.getJournalList(etablissement, new AsyncCallback<List<JournalBaseModel>>() {
        public void onFailure(Throwable caught) {
          Log.error(CONSTANTES.erreurChargementJournal(),caught);
          // The notification is sent before the caller's onFailure runs, so the error is reported
          // even if the caller's handler throws.
          sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(), caught), null);
          callback.onFailure(caught);
        }

        public void onSuccess(List<JournalBaseModel> result) {
          callback.onSuccess(result);
        }
      });
    } else {
      // A new mutable list completes the load with zero rows, so the loader still gets an answer.
      callback.onSuccess(new ArrayList<JournalBaseModel>());
    }
  }

  /**
   * Follows the same flow as getJournalList and differs only in the service method called;
   * loadForImportMobileParent and the fromParentView load config use this one.
   */
  public void getJournalListForImportMobileParent(final AsyncCallback<List<JournalBaseModel>> callback) {
    String etablissement = "";

    if (EtablissementView.getEtablisementDto() != null &&
            EtablissementView.getEtablisementDto().getId() != null &&
            EtablissementView.getEtablisementDto().getId().length() > 0)
      etablissement = EtablissementView.getEtablisementDto().getId();

    if (etablissement != null && etablissement.length() > 0) {// pour eviter un appel a la base
      journalServiceAsync.getJournalListForImportMobileParent(etablissement, new AsyncCallback<List<JournalBaseModel>>() {
        public void onFailure(Throwable caught) {
          Log.error(CONSTANTES.erreurChargementJournal(),caught);
          sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(), caught), null);
          callback.onFailure(caught);
        }

        public void onSuccess(List<JournalBaseModel> result) {
          callback.onSuccess(result);
        }
      });
    } else {
      callback.onSuccess(new ArrayList<JournalBaseModel>());
    }
  }

}
