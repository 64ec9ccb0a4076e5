/*
 * Client-side proxy that wraps the asynchronous referential and demande services obtained from
 * ServiceFactory at construction. Most methods forward one server call and pass its result to the
 * caller's callback. Failures are often also broadcast as a TechErr_LAUNCH_ACTIVITY notification
 * carrying an ErrorCause. The CriticiteDemande, SeveriteDemande, ServiceDemande and ProfilDto
 * lists are kept in fields after their first successful load. miseAjourDemande reads the
 * criticality and severity caches, so it only has an effect once those lists are loaded. Saving a
 * demande or an observation sends follow-up notifications that refresh the visualisation view, the
 * demande list and the observation display.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.model;

import com.allen_sauer.gwt.log.client.Log;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.BasePagingLoadResult;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.BeanModelFactory;
import com.extjs.gxt.ui.client.data.BeanModelLookup;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.demande.CriticiteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.ServiceDemande;
import org.valnorex.services.ria.admin.api.dto.demande.SeveriteDemande;
import org.valnorex.services.ria.admin.api.services.DemandeServiceAsync;
import org.valnorex.services.ria.admin.api.services.ReferentielServiceAsync;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.api.services.dto.DemandeDto;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.api.services.dto.SuiviObservationsDto;
import org.valnorex.services.ria.admin.api.services.dto.SuiviStatutsDto;
import org.valnorex.services.ria.admin.api.services.dto.UserJiraDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.demandes.lister.ListerModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.VisualiserModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.DescriptionView;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.ReponseView;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.VisualiserView;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.multiview.model.MultiViewKeyProxy;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;

/**
 * Description :
 * Proxy du module demandes
 */
public class DemandeWindowInstanceProxy extends MultiViewKeyProxy<String>
{

  /**
   * Referential service handle set in the constructor; it serves the criticality, severity and
   * service lists.
   */
  private ReferentielServiceAsync referentielServiceAsync = null;

  /**
   * Demande service handle set in the constructor; every other server call in this proxy goes
   * through it.
   */
  private DemandeServiceAsync demandeServiceAsync = null;

  /**
   * Filled by the first successful getListCriticiteDemande. While it is null, each call goes to
   * the server and miseAjourDemande skips criticality lookups.
   */
  private List<CriticiteDemande> listCriticite;

  /**
   * Same role for SeveriteDemande: filled by getListSeveriteDemande and read by miseAjourDemande.
   */
  private List<SeveriteDemande> listSeverite;

  private List<ServiceDemande> listService;

  /**
   * Establishment id that listService was loaded for; both fields are written together, so a
   * cached list is only reused for that same id.
   */
  private String listServiceEtablissementId;

  /**
   * Cache for getListProfil(callback), also exposed through the plain getter and setter; the paged
   * getListeProfil variants neither read nor write it.
   */
  private List<ProfilDto> listProfil;

  /**
   * Both service handles are taken once here, so they are set before any other method of the proxy
   * can run.
   */
  public DemandeWindowInstanceProxy() {
    super();
    referentielServiceAsync = ServiceFactory.getInstance().getReferentielService();
    demandeServiceAsync = ServiceFactory.getInstance().getDemandeService();

  }

  public void getListCriticiteDemande(final AsyncCallback<List<CriticiteDemande>> callBack) {

    // Once loaded, the list is served from the field without a server round trip. If the server
    // returned null, the field stays null and the next call asks again. Two calls made before the
    // first answer arrives both reach the server.
    if (listCriticite != null) {
      callBack.onSuccess(listCriticite);
    }
    else {
      referentielServiceAsync.getListCriticiteDemande(new AsyncCallback<List<CriticiteDemande>>() {

        @Override
        public void onFailure(Throwable caught) {
          // A failure of this load is only forwarded to the caller, with no error notification.
          callBack.onFailure(caught);

        }

        @Override
        public void onSuccess(List<CriticiteDemande> result) {
          // The list is stored before the caller is notified, so a miseAjourDemande call made from
          // the caller's onSuccess already sees it.
          listCriticite = result;
          callBack.onSuccess(result);
        }
      });
    }

  }

  /**
   * No caching: each call asks the server for the next id and relays the answer unchanged.
   */
  public void getIdDemandeSuivant(final AsyncCallback<String> callBack) {
    demandeServiceAsync.getDemandeIdSuivant(new AsyncCallback<String>() {

      @Override
      public void onFailure(Throwable caught) {

        callBack.onFailure(caught);
      }

      @Override
      public void onSuccess(String result) {

        callBack.onSuccess(result);
      }
    });

  }

  public void getDemande(String id, final AsyncCallback<DemandeDto> callBack) {

    // With a null id no service call is made and the callback is never invoked.
    if ((id != null)) {
      // The demande is read for the establishment currently held by EtablissementView.
      demandeServiceAsync.getDemande(id, EtablissementView.getEtablisementDto().getId(), new AsyncCallback<DemandeDto>() {

        @Override
        public void onFailure(Throwable caught) {

          callBack.onFailure(caught);
          sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", ConstantesProvider.getConstantes()
              .erreurServicesCategorie(), caught), null);

        }

        @Override
        public void onSuccess(final DemandeDto result) {
          callBack.onSuccess(result);

        }
      });

    }

  }

  public void envoyerMail(final DemandeDto demandeDtoEnBase, final AsyncCallback<Boolean> callBack) {

    // Two-step chain: the DTO is saved first, and the mail is requested only from the save's
    // success handler, so no mail is sent for a save that failed. A null DTO does nothing and the
    // callback is not called.
    if (demandeDtoEnBase != null) {
      demandeServiceAsync.saveDemandeDto(demandeDtoEnBase, new AsyncCallback<String>() {

        @Override
        public void onFailure(Throwable caught) {

          callBack.onFailure(caught);
          sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", ConstantesProvider.getConstantes()
              .erreurServicesCategorie(), caught), null);

        }

        @Override
        public void onSuccess(String result) {

          // The mail call uses the id already on the DTO passed in, not the string returned by the
          // save, together with the current establishment id.
          demandeServiceAsync.envoyerMailReponseDemande(demandeDtoEnBase.getId(),
              EtablissementView.getEtablisementDto().getId(), new AsyncCallback<Boolean>() {

                @Override
                public void onFailure(Throwable caught) {
                  // A mail failure still reports onFailure to the caller even though the save
                  // before it succeeded.
                  callBack.onFailure(caught);
                  sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", ConstantesProvider.getConstantes()
                      .erreurServicesCategorie(), caught), null);

                }

                @Override
                public void onSuccess(Boolean result) {
                  callBack.onSuccess(result);

                }
              });

        }
      });

    }

  }

  public void getListSeveriteDemande(final AsyncCallback<List<SeveriteDemande>> callBack) {

    // Same caching as the criticality list, but failures here also broadcast an error
    // notification.
    if (listSeverite != null) {
      callBack.onSuccess(listSeverite);
    }
    else {
      referentielServiceAsync.getListSeveriteDemande(new AsyncCallback<List<SeveriteDemande>>() {

        @Override
        public void onFailure(Throwable caught) {
          callBack.onFailure(caught);
          sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", ConstantesProvider.getConstantes()
              .erreurServicesCategorie(), caught), null);

        }

        @Override
        public void onSuccess(List<SeveriteDemande> result) {
          listSeverite = result;

          callBack.onSuccess(result);

        }
      });
    }

  }

  /**
   * The cache is kept for the establishment it was loaded for: a call for another establishment
   * loads that establishment's list.
   */
  public void getListServiceDemande(final String etablissementId, final AsyncCallback<List<ServiceDemande>> callBack) {

    // The cache is reused only when a list is loaded and the id is non-null and equal to the
    // stored one. For example, after a load for "A", a call for "A" is answered from the cache, a
    // call for "B" fetches and replaces both fields, and a null id always goes to the server.
    if (listService != null && etablissementId != null && etablissementId.equals(listServiceEtablissementId)) {
      callBack.onSuccess(listService);
    }
    else {
      referentielServiceAsync.getListServiceDemande(etablissementId, new AsyncCallback<List<ServiceDemande>>() {

        @Override
        public void onFailure(Throwable caught) {
          callBack.onFailure(caught);
          sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", ConstantesProvider.getConstantes()
              .erreurServicesCategorie(), caught), null);

        }

        @Override
        public void onSuccess(List<ServiceDemande> result) {
          listService = result;
          // The id is recorded only on success, so a failed load for another establishment leaves
          // the previous list and id as they were.
          listServiceEtablissementId = etablissementId;

          callBack.onSuccess(result);

        }
      });
    }

  }

  public void getListProfil(final AsyncCallback<List<ProfilDto>> callBack) {

    // Cached like the other lists; setListProfil can replace this cache or clear it with null.
    if (listProfil != null) {
      callBack.onSuccess(listProfil);
    }
    else {
      demandeServiceAsync.getListeProfil(new AsyncCallback<List<ProfilDto>>() {

        @Override
        public void onFailure(Throwable caught) {
          callBack.onFailure(caught);

        }

        @Override
        public void onSuccess(List<ProfilDto> result) {
          listProfil = result;

          callBack.onSuccess(result);

        }
      });

    }
  }

  /**
   * Pass-through: the server's Boolean for the establishment goes to the callback as is, with no
   * caching and no error notification.
   */
  public void afficheBoutonSupportDemande(String etablissement, AsyncCallback<Boolean> async) {
    demandeServiceAsync.afficherBoutonSupportDemande(etablissement, new AsyncCallback<Boolean>() {

      @Override
      public void onFailure(Throwable caught) {
        async.onFailure(caught);

      }

      @Override
      public void onSuccess(Boolean result) {
        async.onSuccess(result);

      }
    });
  }

  /**
   * Pass-through with no parameter; the answer is not cached.
   */
  public void afficheBoutonEnvoyerMail(AsyncCallback<Boolean> async) {
    demandeServiceAsync.afficherBoutonEnvoyerMail(new AsyncCallback<Boolean>() {

      @Override
      public void onFailure(Throwable caught) {
        async.onFailure(caught);

      }

      @Override
      public void onSuccess(Boolean result) {
        async.onSuccess(result);

      }
    });
  }

  /**
   * Pass-through for the given establishment, with no caching or notification.
   */
  public void afficherBoutonSupportService(String etablissement, AsyncCallback<Boolean> async) {
    demandeServiceAsync.afficherBoutonSupportService(etablissement, new AsyncCallback<Boolean>() {

      @Override
      public void onFailure(Throwable caught) {
        async.onFailure(caught);

      }

      @Override
      public void onSuccess(Boolean result) {
        async.onSuccess(result);

      }
    });
  }

  /**
   * Pass-through of the server's per-establishment authorisation check.
   */
  public void jiraDispoParEtablissement(String etablissement, AsyncCallback<Boolean> async) {
    demandeServiceAsync.isProjetAutorisePourJira(etablissement, new AsyncCallback<Boolean>() {

      @Override
      public void onFailure(Throwable caught) {
        async.onFailure(caught);

      }

      @Override
      public void onSuccess(Boolean result) {
        async.onSuccess(result);

      }

    });
  }

  /**
   * Pass-through of another per-establishment check, with no caching.
   */
  public void jiraEstLeSupportParEtablissement(String etablissement, AsyncCallback<Boolean> async) {
    demandeServiceAsync.isPorteurAutorisePourJiraParEtab(etablissement, new AsyncCallback<Boolean>() {

      @Override
      public void onFailure(Throwable caught) {
        async.onFailure(caught);
      }

      @Override
      public void onSuccess(Boolean result) {
        async.onSuccess(result);
      }
    });
  }

  public void getJiraUser(final AsyncCallback<UserJiraDto> async) {
    demandeServiceAsync.getJiraUser(new AsyncCallback<UserJiraDto>() {

      @Override
      public void onFailure(Throwable caught) {
        // The failure is logged before it is forwarded; no error notification is sent.
        Log.error("erreur getJiraUser", caught);
        async.onFailure(caught);
      }

      @Override
      public void onSuccess(UserJiraDto result) {
        async.onSuccess(result);
      }
    });
  }

  public void getUrlJira(final AsyncCallback<String> async) {
    demandeServiceAsync.getUrlJira(new AsyncCallback<String>() {

      @Override
      public void onFailure(Throwable caught) {
        // The failure is logged, then forwarded to the caller, with no notification.
        Log.error("erreur getJiraUser", caught);
        async.onFailure(caught);
      }

      @Override
      public void onSuccess(String result) {
        async.onSuccess(result);
      }

    });
  }

  public void saveDemandeDto(final DemandeDto demandeDto) {

    // This is another reference to the same object, not a copy, so setting the id below also
    // updates the caller's DTO.
    final DemandeDto demandeDtoCopy = demandeDto;

    demandeServiceAsync.saveDemandeDto(demandeDto, new AsyncCallback<String>() {

      @Override
      public void onFailure(Throwable caught) {
        Log.error("Erreur lors de la sauvegarde de la demande", caught);
        sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", "Erreur lors de la sauvegarde de la demande"), null);
        sendNotification(ListerModuleManager.LAUNCH_ACTIVITY, null, null);
      }

      @Override
      public void onSuccess(String demandeDtoId) {
        // The server returns the saved demande's id; writing it back means the BeanModel built
        // next carries that id.
        demandeDtoCopy.setId(demandeDtoId);
        // The DTO is wrapped as a BeanModel because the refresh notification carries that model as
        // its body.
        BeanModelFactory factory = BeanModelLookup.get().getFactory(DemandeDto.class);
        BeanModel demandeBeanModel = factory.createModel(demandeDtoCopy);

        WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(
            WorkbenchMediator.class.getName());
        // The south loading mask is switched on before the refresh is requested;
        // VisualiserProxy.enleverMask is the call that switches it off.
        workbenchMediator.setLoadingMaskSouth(true);
        // The notifications go out in this order: refresh the shown demande with the saved model,
        // relaunch the list, then signal that the save succeeded.
        sendNotification(VisualiserModuleManager.LAUNCH_ACTIVITY_DEMANDE_REFRESH, demandeBeanModel, null);
        sendNotification(ListerModuleManager.LAUNCH_ACTIVITY, null, null);
        sendNotification(VisualiserModuleManager.LAUNCH_ACTIVITY_DEMANDE_ENREGISTREMENT_OK, null, null);
        // The dirty flags of the three views are cleared only after a successful save. On failure
        // they stay set, though the list is still relaunched.
        VisualiserView.setDirty(false);
        ReponseView.setDirty(false);
        DescriptionView.setDirty(false);

      }
    });
  }
  
  
  /**
   * The outcome is forwarded to the given callback, if there is one.
   */
  public void supprimerFichier(String idDemande, String nomFichier, AsyncCallback async) {
    // The error notification is sent even when no callback is given; the result is passed through
    // as an untyped Object.
    demandeServiceAsync.supprimerFichierDemande(idDemande,nomFichier, new AsyncCallback() {

      @Override
      public void onFailure(Throwable caught) {
        Log.error(caught.getMessage());
        sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", ConstantesProvider.getConstantes()
            .erreurServicesCategorie(), caught), null);
        if (async != null) {
          async.onFailure(caught);
        }
        
      }

      @Override
      public void onSuccess(Object result) {
        if (async != null) {
          async.onSuccess(result);
        }
        
      }
     
    });
  }

  /**
   * Fetches on every call, without using the listProfil cache; the load config is not read.
   */
  public void getListeProfil(BasePagingLoadConfig loadConfig, final AsyncCallback<List<ProfilDto>> callback) {

    demandeServiceAsync.getListeProfil(new AsyncCallback<List<ProfilDto>>() {

      @Override
      public void onFailure(Throwable caught) {

        sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause(
            "Error",
            "Erreur lors de la recuperation de la liste des profils (getListeProfil) ", caught), null);
      }

      @Override
      public void onSuccess(List<ProfilDto> result) {

        callback.onSuccess(result);

      }
    });

  }

  /**
   * Same shape as getListeProfil but calls getListeProfilParaschool; the load config is unused
   * here too.
   */
  public void getListeProfilParaschool(BasePagingLoadConfig loadConfig, final AsyncCallback<List<ProfilDto>> callback) {

    demandeServiceAsync.getListeProfilParaschool(new AsyncCallback<List<ProfilDto>>() {

      @Override
      public void onFailure(Throwable caught) {

        sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause(
            "Error",
            "Erreur lors de la recuperation de la liste des profils (getListeProfil) ", caught), null);
      }

      @Override
      public void onSuccess(List<ProfilDto> result) {

        callback.onSuccess(result);

      }
    });

  }

  /**
   * Same pattern again, calling getListeProfilGibii.
   */
  public void getListeProfilGibii(BasePagingLoadConfig loadConfig, final AsyncCallback<List<ProfilDto>> callback) {

    demandeServiceAsync.getListeProfilGibii(new AsyncCallback<List<ProfilDto>>() {

      @Override
      public void onFailure(Throwable caught) {

        sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause(
            "Error",
            "Erreur lors de la recuperation de la liste des profils (getListeProfil) ", caught), null);
      }

      @Override
      public void onSuccess(List<ProfilDto> result) {

        callback.onSuccess(result);

      }
    });

  }

  // Les donnees du demandeur sont recuperees sans tenir compte de son profil
  public void getDemandeur(String profil, String demandeurNumEduc, final AsyncCallback<PersonnesProfsData> callback) {

    // The demandeur is looked up by this number within the establishment currently held by
    // EtablissementView.
    demandeServiceAsync.getDemandeur(demandeurNumEduc, EtablissementView.getEtablisementDto().getId(),
        new AsyncCallback<PersonnesProfsData>() {
          @Override
          public void onFailure(Throwable caught) {
            sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error",
                "Erreur lors de la récupération des informations sur le demandeur", caught), null);
          }

          @Override
          public void onSuccess(PersonnesProfsData result) {
            callback.onSuccess(result);

          }
        });

  }

  /**
   * Description : Remplissage de certains champs de la demande
   */
  public void miseAjourDemande(DemandeDto demandeDto) {

    // Only a criticality that is present but has no label is filled in, and only when the list
    // cache is loaded; otherwise the DTO is left as it is.
    if ((demandeDto.getCriticiteDemande() != null) && (demandeDto.getCriticiteDemande().getLabel() == null)
        && (listCriticite != null)) {
      boolean trouve = false;
      // The loop stops at the first id match. For example, a DTO holding criticality id 2 with no
      // label receives the cached object whose id is 2, label included. If no id matches, nothing
      // changes.
      for (Iterator iterator = listCriticite.iterator(); iterator.hasNext() && !trouve;) {
        CriticiteDemande criticiteDemande = (CriticiteDemande) iterator.next();
        if (criticiteDemande.getId().equals(demandeDto.getCriticiteDemande().getId())) {
          trouve = true;
          demandeDto.setCriticiteDemande(criticiteDemande);
        }

      }
    }

    // The same completion for severity, driven by listSeverite.
    if ((demandeDto.getSeveriteDemande() != null) && (demandeDto.getSeveriteDemande().getLabel() == null)
        && (listSeverite != null)) {
      boolean trouve = false;
      for (Iterator iterator = listSeverite.iterator(); iterator.hasNext() && !trouve;) {
        SeveriteDemande severiteDemande = (SeveriteDemande) iterator.next();
        if (severiteDemande.getId().equals(demandeDto.getSeveriteDemande().getId())) {
          trouve = true;
          demandeDto.setSeveriteDemande(severiteDemande);
        }

      }
    }

  }

  public void getSuiviStatutDemande(BasePagingLoadConfig loadConfig,
      AsyncCallback<PagingLoadResult<BeanModel>> callback) {
    // The page is built locally with no service call: three DemandeDto are wrapped as BeanModels
    // and returned with offset 0 and total length 3. The load config is not read.
    List<DemandeDto> list = new ArrayList<DemandeDto>();
    DemandeDto demande1 = new DemandeDto("Etab 1");
    DemandeDto demande2 = new DemandeDto("Etab 2");
    DemandeDto demande3 = new DemandeDto("Etab 3");
    list.add(demande1);
    list.add(demande2);
    list.add(demande3);
    BeanModelFactory factory = BeanModelLookup.get().getFactory(DemandeDto.class);
    List<BeanModel> listDemandeBeanModel = factory.createModel(list);
    callback.onSuccess(new BasePagingLoadResult<BeanModel>(listDemandeBeanModel, 0, list.size()));

  }

  public void getSuiviEchangeDemande(BasePagingLoadConfig loadConfig,
      AsyncCallback<PagingLoadResult<BeanModel>> callback) {
    // Observations are loaded only when the load config carries a non-empty DEMANDE_ID. The
    // results reach listeners through the REFRESH_OBSERVATION notification sent by
    // getListObservations, not through this callback.
    if (loadConfig.get("DEMANDE_ID") != null && !"".equals(loadConfig.get("DEMANDE_ID"))) {
      getListObservations((String) loadConfig.get("DEMANDE_ID"));
    }

  }

  public void setSuiviObservation(final SuiviObservationsDto observation) {
    demandeServiceAsync.setObservationDto(observation, new AsyncCallback<Integer>() {

      @Override
      public void onFailure(Throwable caught) {
        sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error",
            "Erreur lors de la sauvegarde des informations sur l'observation", caught), null);

      }

      @Override
      public void onSuccess(Integer result) {

        // After a successful save, the observations of the same demande are reloaded, which
        // broadcasts the refreshed list.
        getListObservations(observation.getDemandeId());
      }
    });

  }

  public void setSuiviStatus(SuiviStatutsDto dto) {
    demandeServiceAsync.setSuiviStatus(dto, new AsyncCallback<Void>() {

      @Override
      public void onFailure(Throwable caught) {
        sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error",
            "Erreur lors de la sauvegarde des informations sur les status", caught), null);

      }

      // Nothing follows a successful status save; only failures are reported, by notification.
      @Override
      public void onSuccess(Void result) {

      }
    });

  }

  /**
   * The results are not returned to a caller. They are broadcast as REFRESH_OBSERVATION with the
   * list as body, so a view must listen for that notification to see them.
   */
  public void getListObservations(String demandeId) {
    demandeServiceAsync.getListObservations(demandeId, new AsyncCallback<List<SuiviObservationsDto>>() {

      @Override
      public void onFailure(Throwable caught) {
        sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error",
            "Erreur lors de la récuperation des informations sur les status", caught), null);
      }

      @Override
      public void onSuccess(List<SuiviObservationsDto> result) {
        sendNotification("REFRESH_OBSERVATION", result, null);
      }

    });

  }

  // gets et sets
  public List<ProfilDto> getListProfil() {
    return listProfil;
  }

  public void setListProfil(List<ProfilDto> listProfil) {
    // Replaces the cache used by getListProfil(callback); setting null makes the next call fetch
    // from the server again.
    this.listProfil = listProfil;
  }

}
