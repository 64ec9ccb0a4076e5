/*
 * Acts as the model-side proxy for the establishment tree screen: it calls the asynchronous
 * category and directory services and turns each reply into framework notifications that views and
 * mediators listen for. Tree loads go through categorieService.getArbre; on success a
 * PAGING_DATA_CHANGED notification carries the tree, and most variants then send one counter
 * notification per COMPTEUR_* name with the establishment id. Several methods read the current
 * establishment id from the static DTO held by EtablissementView, which getArbre(String, String)
 * refreshes. That overload must have run before these methods are called. Every failure is
 * reported as a "TechErr_LAUNCH_ACTIVITY" notification wrapping an ErrorCause.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.arbre.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.AnnuaireServiceAsync;
import org.valnorex.services.ria.admin.api.services.ServicesCategorieServiceAsync;
import org.valnorex.services.ria.admin.api.services.data.ServiceData;
import org.valnorex.services.ria.admin.api.services.dto.ArbreEtablissementDto;
import org.valnorex.services.ria.admin.api.services.dto.CategorieDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.enumerations.VueServiceEnum;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ServicesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.journal.JournalModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;

/**
 * Holds no per-instance state; all service handles are static, so every instance shares them.
 */
public class EtablissementProxy extends BaseProxy {

  /**
   * Supplies the localized error messages placed in each ErrorCause and written to the log.
   */
  private static final ConstantesServices CONSTANTES = ConstantesProvider
    .getConstantes();

  /**
   * Created lazily by the first constructor call and then reused by every later instance.
   */
  private static ServicesCategorieServiceAsync categorieService = null;

  private static AnnuaireServiceAsync annuaireService = null;

  /**
   * Each notification name is the fully qualified class name plus a suffix, so it cannot collide
   * with names built the same way by other classes; listeners must match on these exact strings.
   */
  public final static String PAGING_DATA_CHANGED = EtablissementProxy.class
    .getName() + "_PAGING_DATA_CHANGED";

  /**
   * Carries the pupil count from getNombreElevesEtablissement rather than a tree.
   */
  public final static String PAGING_DATA_CHANGED_ELEVE = EtablissementProxy.class
    .getName() + "_PAGING_DATA_CHANGED_ELEVE";

  /**
   * The COMPTEUR_* names are sent with the establishment id as the body, and only by the two full
   * getArbre variants.
   */
  public final static String COMPTEUR_ELEVE = EtablissementProxy.class
    .getName() + "COMPTEUR_ELEVE";

  public final static String COMPTEUR_PERSONNEL = EtablissementProxy.class
    .getName() + "COMPTEUR_PERSONNEL";

  public final static String COMPTEUR_ENSEIGNANT = EtablissementProxy.class
    .getName() +
                                                   "COMPTEUR_ENSEIGNANT";

  public final static String COMPTEUR_PARENT = EtablissementProxy.class.getName() +
                                               "COMPTEUR_PARENT";

  public final static String COMPTEUR_AUTRE = EtablissementProxy.class.getName() +
                                              "COMPTEUR_AUTRE";

  public final static String COMPTEUR_CLASSE = EtablissementProxy.class.getName() +
                                               "COMPTEUR_CLASSE";

  public final static String COMPTEUR_SUPPRIMER = EtablissementProxy.class
    .getName() +
                                                  "COMPTEUR_SUPPRIMER";

  public final static String COMPTEUR_COMPTE_ACTIF = EtablissementProxy.class
    .getName() +
                                                     "COMPTEUR_COMPTE_ACTIF";

  public final static String COMPTEUR_GROUPE_LOCAUX = EtablissementProxy.class
    .getName() +
                                                      "COMPTEUR_GROUPE_LOCAUX";

  public final static String COMPTEUR_GROUPE_ETENDU = EtablissementProxy.class
    .getName() +
                                                      "COMPTEUR_GROUPE_ETENDU";

  public final static String COMPTEUR_DOSSIER_AUTRE = EtablissementProxy.class
    .getName() +
                                                      "COMPTEUR_DOSSIER_AUTRE";

  /**
   * No method in this class sends this name.
   */
  public final static String MISE_A_JOUR_DOSSIER_AUTRE = EtablissementProxy.class
    .getName() +
                                                         "MISE_A_JOUR_DOSSIER_AUTRE";

  /**
   * Creates each service only if it is still null, so the factory is asked once per class load,
   * not once per proxy.
   */
  public EtablissementProxy() {
    if (categorieService == null) {
      categorieService = ServiceFactory.getInstance().getCategorieService();
    }
    if (annuaireService == null) {
      annuaireService = ServiceFactory.getInstance().getAnnuaireService();
    }
  }

  /**
   * Recupere l'arbre de l'ecole ou de l'etablissement connecté
   */
  public void getArbre() {
    // The workbench mediator is looked up by class name from the facade on every call; the cast
    // assumes it was registered under that name.
    WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(
      WorkbenchMediator.class.getName());
    // The west loading mask is switched on before the remote call is made.
    workbenchMediator.setLoadingMaskWest(true);
    categorieService.getArbre(new AsyncCallback<ArbreEtablissementDto>() {
      public void onSuccess(ArbreEtablissementDto result) {
        // The tree is published first so that views can rebuild before the counter requests start,
        // each keyed by the same establishment id.
        sendNotification(PAGING_DATA_CHANGED, result, null);
        sendNotification(COMPTEUR_ELEVE, result.getEtablissementBaseModel()
          .getId(), null);
        sendNotification(COMPTEUR_PERSONNEL, result.getEtablissementBaseModel()
          .getId(), null);
        sendNotification(COMPTEUR_ENSEIGNANT, result
          .getEtablissementBaseModel().getId(), null);
        sendNotification(COMPTEUR_PARENT,
          result.getEtablissementBaseModel().getId(), null);
        sendNotification(COMPTEUR_AUTRE, result.getEtablissementBaseModel()
          .getId(), null);
        sendNotification(COMPTEUR_CLASSE, result.getEtablissementBaseModel()
          .getId(), null);
        sendNotification(COMPTEUR_SUPPRIMER, result.getEtablissementBaseModel()
          .getId(), null);
        sendNotification(COMPTEUR_COMPTE_ACTIF, result
          .getEtablissementBaseModel().getId(), null);
        sendNotification(COMPTEUR_GROUPE_ETENDU, result
          .getEtablissementBaseModel().getId(), null);
        sendNotification(COMPTEUR_GROUPE_LOCAUX, result
          .getEtablissementBaseModel().getId(), null);
        sendNotification(COMPTEUR_DOSSIER_AUTRE, result
          .getEtablissementBaseModel().getId(), null);

      }

      // Logs the message and also raises the generic technical-error activity so the user sees the
      // failure.
      public void onFailure(Throwable caught) {
        Log.error(CONSTANTES.erreurServicesCategorie());

        sendNotification("TechErr_LAUNCH_ACTIVITY",
          new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(),
            caught), null);
      }
    });
  }

  /**
   * Recupere l'arbre de l'ecole ou de l'etablissement passé en paramettre
   *
   * @param etablissementStr
   */
  public void getArbre(String etablissementStr) {
    // Delegates with a null page, so listeners of PAGING_DATA_CHANGED receive a tree with no page
    // to select.
    getArbre(etablissementStr, null);
  }

  /**
   * Recupere l'arbre de l'ecole ou de l'etablissement passé en paramettre et
   * redirige a l'etape donnée
   *
   * @param etablissementStr : id de l'etablissement
   * @param selectionPage : id de la page a selectionner
   */
  public void getArbre(String etablissementStr, final String selectionPage) {
    WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(
      WorkbenchMediator.class.getName());
    workbenchMediator.setLoadingMaskWest(true);
    categorieService.getArbre(etablissementStr, new AsyncCallback<ArbreEtablissementDto>() {
      public void onSuccess(ArbreEtablissementDto result) {
        // Unlike the no-argument getArbre, this stores the loaded id in EtablissementView's static
        // DTO. Later calls such as isServiceActiverParEtablissement and the support toggles read
        // their id from there.
        EtablissementView.getEtablisementDto().setId(
          result.getEtablissementBaseModel().getId());
        // The requested page rides on the DTO itself, so the single PAGING_DATA_CHANGED listener
        // learns both the tree and where to navigate.
        result.setSelectionPage(selectionPage);
        sendNotification(PAGING_DATA_CHANGED, result, null);
        sendNotification(COMPTEUR_ELEVE, result.getEtablissementBaseModel()
          .getId(), null);
        sendNotification(COMPTEUR_PERSONNEL, result.getEtablissementBaseModel()
          .getId(), null);
        sendNotification(COMPTEUR_ENSEIGNANT, result
          .getEtablissementBaseModel().getId(), null);
        sendNotification(COMPTEUR_PARENT,
          result.getEtablissementBaseModel().getId(), null);
        sendNotification(COMPTEUR_AUTRE, result.getEtablissementBaseModel()
          .getId(), null);
        sendNotification(COMPTEUR_CLASSE, result.getEtablissementBaseModel()
          .getId(), null);
        sendNotification(COMPTEUR_SUPPRIMER, result.getEtablissementBaseModel()
          .getId(), null);
        sendNotification(COMPTEUR_COMPTE_ACTIF, result
          .getEtablissementBaseModel().getId(), null);
        sendNotification(COMPTEUR_GROUPE_ETENDU, result
          .getEtablissementBaseModel().getId(), null);
        sendNotification(COMPTEUR_GROUPE_LOCAUX, result
          .getEtablissementBaseModel().getId(), null);
        sendNotification(COMPTEUR_DOSSIER_AUTRE, result
          .getEtablissementBaseModel().getId(), null);
      }

      public void onFailure(Throwable caught) {
        Log.error(CONSTANTES.erreurServicesCategorie());

        sendNotification("TechErr_LAUNCH_ACTIVITY",
          new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(),
            caught), null);
      }
    });
  }

  /**
   * Recupere l'arbre de l'ecole/etab passé en parmettre et redirige
   * l'utilisateur a l'etape selectionPage
   *
   * @param etablissementStr
   * @param selectionPage
   */
  public void getArbreMemePage(String etablissementStr,
                               final String selectionPage) {
    WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(
      WorkbenchMediator.class.getName());
    workbenchMediator.setLoadingMaskWest(true);
    categorieService.getArbre(etablissementStr,
      new AsyncCallback<ArbreEtablissementDto>() {
        public void onSuccess(ArbreEtablissementDto result) {
          // Only the tree is republished. It sends no counter notifications and does not touch the
          // EtablissementView id, so the counters keep their current values.
          result.setSelectionPage(selectionPage);
          sendNotification(PAGING_DATA_CHANGED, result, null);

        }

        public void onFailure(Throwable caught) {
          Log.error(CONSTANTES.erreurServicesCategorie());

          sendNotification("TechErr_LAUNCH_ACTIVITY",
            new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(),
              caught), null);
        }
      });
  }

  /**
   * Recupere le nombre d'eleve dans l'ecole ou l'etablissement passé en
   * paramettre
   *
   * @param etablissementStr
   */
  public void getNombreElevesEtablissement(String etablissementStr) {
    // Counts pupils for the given establishment and sends the Integer as the body of
    // PAGING_DATA_CHANGED_ELEVE.
    annuaireService.nombreElevesLycee(etablissementStr,
      new AsyncCallback<Integer>() {
        public void onSuccess(Integer result) {
          sendNotification(PAGING_DATA_CHANGED_ELEVE, result, null);
        }

        // Failures here use the directory error message, not the category one, and nothing is
        // logged.
        public void onFailure(Throwable caught) {
          sendNotification("TechErr_LAUNCH_ACTIVITY",
            new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
        }
      });
  }

  /**
   * Met un jour les services activer sur l'ecole ou l'etablissement si besoin
   * est
   *
   * @param etablissementStr
   * @param porteurStr
   * @param serviceDataList
   * @param vue
   * @param async
   */
  public void updateServicesEtablissement(final String etablissementStr,
                                          String porteurStr,
                                          final List<ServiceData> serviceDataList,
                                          final Vue2View vue,
                                          final AsyncCallback<Object> async) {
    // porteurStr is passed straight through to the service.
    categorieService.updateServicesEtablissement(etablissementStr, porteurStr,
      serviceDataList, new AsyncCallback<Object>() {
        public void onSuccess(Object result) {
          // The "alreadyOk" flag stored on the view makes setStatusOk run only once per view, even
          // when several updates succeed in a row.
          if (!Boolean.TRUE.equals(vue.getData("alreadyOk"))) {
            vue.setStatusOk();

            vue.setData("alreadyOk", Boolean.TRUE);
          }
          // The caller's callback is told first; the tree refresh below happens afterwards.
          async.onSuccess(result);

          // Pas d'actualisation quand seul le service Breves du net est mis a jour
          if (!(serviceDataList.size() == 1 &&
                serviceDataList.get(0).getServiceId().toString().trim().
                  equalsIgnoreCase(VueServiceEnum.SERVICE_BREVES_DU_NET.
                  getServiceId().toString().trim()))) {
            actualiserSelectionService(etablissementStr);
          }
        }

        // The caller's callback gets the same exception after the error activity is raised, so
        // both error paths run.
        public void onFailure(Throwable caught) {
          Log.error("erreur", caught);
          sendNotification("TechErr_LAUNCH_ACTIVITY",
            new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
          async.onFailure(caught);
        }
      });
  }

  /**
   * actualise la selection des services de l'etablissement
   *
   * @param etablissementStr
   */
  private void actualiserSelectionService(String etablissementStr) {
    // Reloads the tree through the two-argument getArbre, so the id in EtablissementView and all
    // counters are refreshed too. The ServicesInfoView class name is used as the page to select.
    getArbre(etablissementStr, ServicesInfoView.class.getName());
  }

  /**
   * Active les services obligatoires de l'etablissement puis actualise la
   * selection des services
   *
   * @param etablissementStr
   */
  public void activerServicesObligatoiresEtablissement(final String
    etablissementStr) {
    // The tree is reloaded only after activation succeeds, so the refreshed selection reflects the
    // newly activated services.
    categorieService.activerServicesObligatoiresEtablissement(
      etablissementStr, new AsyncCallback<Object>() {
        public void onSuccess(Object result) {
          actualiserSelectionService(etablissementStr);
        }

        public void onFailure(Throwable caught) {
          Log.error("erreur", caught);
          sendNotification("TechErr_LAUNCH_ACTIVITY",
            new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
        }
      });
  }

  /**
   * Demarrer l'activitée de control du journal
   */
  public void lanceShowJournal() {
    // A null body opens the journal with no special mode, unlike the "fromParentView" and "clear"
    // variants below.
    sendNotification(JournalModuleManager.SHOW_ACTIVITY, null, null);
  }

  /**
   * Demarrer l'activitée de control du journal (import mobile parent)
   */
  public void lanceShowJournalForImportMobileParent() {
    // The "fromParentView" body tells the journal activity which caller opened it.
    sendNotification(JournalModuleManager.SHOW_ACTIVITY, "fromParentView", null);
  }

  /**
   * Demarre l'activitée de control du journal en demandant de la netoyer
   */
  public void lanceClearShowJournal() {
    // The "clear" body asks the journal activity to empty itself as it opens.
    sendNotification(JournalModuleManager.SHOW_ACTIVITY, "clear", null);
  }

  /**
   * Demande si le service est activé sur l'etablissemment chargé
   *
   * @param async
   */
  public void isServiceActiverParEtablissement(final AsyncCallback<Boolean>
    async) {
    // Uses the id last stored by getArbre(String, String) or actualiserSelectionService, so it
    // reflects whichever establishment was loaded last.
    categorieService.isServiceActiverParEtablissement(EtablissementView.
      getEtablisementDto().getId(), async);
  }

  /**
   * Recupere a partire du service appelant les sous categories et services
   * enfants disponible sur l'etablissement chargée
   *
   * @param async
   */
  public void getListServicesParEtablissementParPorteur(final AsyncCallback<List<CategorieDto>>
    async) {
    // The caller's callback is passed straight to the service, so this proxy sends no notification
    // and no error activity.
    categorieService.getListServicesParEtablissementParPorteur(EtablissementView.
      getEtablisementDto().getId(), async);
  }

  /**
   * Active la notion de support sur l'etablissement
   *
   * @param etablissementStr
   * @param async
   */
  public void activerSupportParEtab(String etablissementStr,
                                    final AsyncCallback<Object> async) {
    // The id comes from EtablissementView's current DTO, not from etablissementStr; the caller's
    // callback receives the result directly.
    categorieService.activerServiceSupportParEtab(EtablissementView.
      getEtablisementDto().getId(), async);
  }

  /**
   * Desactive la notion de support sur l'etablissement
   *
   * @param etablissementStr
   * @param async
   */
  public void desactiverSupportParEtab(String etablissementStr,
                                       final AsyncCallback<Object> async) {
    // Like activation, this reads the id from EtablissementView and leaves all result and error
    // handling to the caller's callback.
    categorieService.desactiverServiceSupportParEtab(EtablissementView.
      getEtablisementDto().getId(), async);
  }

  /**
   * Lance la vue d'information du service
   */
  public void showServiceInfo() {
    // Sends a plain string name rather than a class-prefixed constant, with no body.
    sendNotification("LAUNCH_SERVICE", null, null);
  }

  /**
   * Verification de la disponibilitée du service sur le porteur
   * l'etablissemment chargé
   *
   * @param serviceId
   * @param async
   */
  public void isServiceDisponibleSurPorteurEtablissement(Long serviceId,
                                                         final AsyncCallback<Boolean>
                                                           async) {
    // Checks serviceId against the establishment currently stored in EtablissementView; the answer
    // goes only to the caller's callback.
    categorieService.isServiceDisponibleSurPorteurEtablissement(EtablissementView.
      getEtablisementDto().getId(), serviceId, async);
  }
}
