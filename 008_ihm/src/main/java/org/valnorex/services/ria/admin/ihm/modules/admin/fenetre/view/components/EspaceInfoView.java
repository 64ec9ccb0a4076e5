/*
 * Lets an administrator turn the public info page of the current establishment on or off, and turn
 * the "Breves du Net" service on or off with the number of visible items (1 to 5). getContent
 * builds the widgets and stores them in fields; show then sends three independent asynchronous
 * requests whose callbacks select the radios, fill the combo and show or hide the field sets.
 * sauvegarder compares the page radios with valeurEnBaseBln to create or delete the page record,
 * then littleSauvegarderPart saves the Breves state and settings. The combo, field sets and flags
 * are static, so every instance shares them. getContent must run before show, since the callbacks
 * dereference the widgets it creates.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.BaseIdLabelDto;
import org.valnorex.services.ria.admin.api.services.data.AccesGestionnaireData;
import org.valnorex.services.ria.admin.api.services.data.ConfigFluxData;
import org.valnorex.services.ria.admin.api.services.data.ConstantesData;
import org.valnorex.services.ria.admin.api.services.data.ServiceData;
import org.valnorex.services.ria.admin.api.services.dto.CategorieDto;
import org.valnorex.services.ria.admin.api.services.dto.GestionPagePubliqueDto;
import org.valnorex.services.ria.admin.api.services.dto.RelPagePubliqueServiceDto;
import org.valnorex.services.ria.admin.api.services.dto.ServiceDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.enumerations.VueServiceEnum;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.model.EtablissementProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.GestionProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.PagePubliqueProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.BrevesDuNetFieldSet;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.EspaceInfoMediator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.form.field.RadioGroup;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;

/**
 * Vue de paramétrage de l'espace info
 */
public class EspaceInfoView extends Vue2View {

  /**
   * Read once when the class loads; supplies every heading, label and message text.
   */
  private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

  /**
   * Used as both name and item id. The Breves radios append BREVES_DU_NET, for example
   * "RADIO_ACTIF" + "BREVES_DU_NET", so their names and group differ from the page radios.
   */
  private static final String RADIO_ACTIF = "RADIO_ACTIF";
  private static final String RADIO_INACTIF = "RADIO_INACTIF";
  private static final String RADIO_GROUPE = "RADIO_GROUPE";
  private static final String BREVES_DU_NET = "BREVES_DU_NET";

  /**
   * Created in getContent. The Breves pair below is created in fieldSetService.
   */
  private Radio radioActif;
  private Radio radioInactif;
  private Radio radioBrevesDuNetActif;
  private Radio radioBrevesDuNetInactif;

  /**
   * One combo shared by all instances. fieldSetBreves gives it a fresh store each time, so the
   * items 1 to 5 are replaced rather than added twice.
   */
  private static ComboBox<BaseIdLabelDto> combo = new ComboBox<>();

  /**
   * Whether a public page record is stored for the establishment, as loaded by show or last
   * written by sauvegarder. Comparing it with the radios decides between create, delete or
   * nothing, and drives isDirty.
   */
  private boolean valeurEnBaseBln;



  /**
   * Reassigned by each getContent call, so show and the save methods act on the widgets built
   * last.
   */
  private static BrevesDuNetFieldSet brevesDuNetFieldSet;
  private static FieldSet fieldSetService;
  private static FieldSet fieldSetBreves;

  /**
   * Set by the service-list callback and by clicks on the Breves radios. When true,
   * littleSauvegarderPart saves the item count and the Breves field set. isServicesActive is true
   * when the category list is non-empty, and is cleared when Breves is found inactive.
   */
  private static boolean isBrevesActive = false;
  private static boolean isServicesActive = false;

  private static final String ITEM_ID_NB_ARTICLE = "ITEM_ID_NB_ARTICLE";

  /**
   * The mediator is what show uses to send error notifications.
   */
  public EspaceInfoView() {
    setMediator(new EspaceInfoMediator());
  }

  /**
   * Processus de demarage de la vue
   * 
   */
  @Override
  public void show() {

    boutonEnregistrerConfig();
    // Cleared before the requests go out, so a value from an earlier display does not carry over
    // when the service-list request never completes.
    isBrevesActive = false;

    final PagePubliqueProxy pagePubliqueProxy = new PagePubliqueProxy();
    // A non-null result means a page exists: select Actif and record it as stored. Null selects
    // Inactif. On failure nothing changes.
    pagePubliqueProxy.getGestionPagePubliqueEtablissement(new Long(EtablissementView.getEtablisementDto().getId()), new AsyncCallback<GestionPagePubliqueDto>() {
      @Override
      public void onFailure(Throwable caught) {
        return;
      }

      @Override
      public void onSuccess(GestionPagePubliqueDto result) {
        if (result != null) {
          radioActif.setValue(true);
          valeurEnBaseBln = true;
        }
        else {
          radioInactif.setValue(true);
          valeurEnBaseBln = false;
        }
      }

    });
    final EtablissementProxy etabProxy = new EtablissementProxy();
    // Asks whether the Breves service is offered for the establishment's porteur. If available and
    // not RRA, the categories are loaded. If available and RRA, all three Breves sections are
    // hidden. If not available, only the service field set is hidden.
    etabProxy.isServiceDisponibleSurPorteurEtablissement(VueServiceEnum.SERVICE_BREVES_DU_NET.getServiceId(), new AsyncCallback<Boolean>() {

      @Override
      public void onFailure(Throwable caught) {
        getMediator()
                .sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
      }

      @Override
      public void onSuccess(Boolean result) {
        if (result) {
          if (!EtablissementView.isPorteurRRA()) {
            etabProxy.getListServicesParEtablissementParPorteur(new AsyncCallback<List<CategorieDto>>() {

              @Override
              public void onFailure(Throwable caught) {
                getMediator()
                        .sendNotification("TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
              }

              @Override
              public void onSuccess(List<CategorieDto> result) {
                isBrevesActive = false;
                boolean aucunServiceActif=true;
                // Scans categories until an active Breves is found. An active Breves shows its
                // sections, starts lanceProxy and stops the scan. An inactive Breves hides the
                // service field set but still calls lanceProxy. Any other active service clears
                // aucunServiceActif. Example: [A:{X active}, B:{Breves active}] ends with both
                // flags set after B.
                Iterator<CategorieDto> iterator = result.iterator();
                if (!iterator.hasNext()) {
                  setServicesActive(false);
                  fieldSetService.hide();
                } else {
                  setServicesActive(true);
                  while (iterator.hasNext() && !isBrevesActive) {
                    if (!isBrevesActive) {
                      CategorieDto categorieDto = iterator.next();
                      for (ServiceDto service : categorieDto.getListeService()) {
                        if(service.getIdInt() == VueServiceEnum.SERVICE_BREVES_DU_NET.getServiceId()){
                          if(service.isActif()) {
                            aucunServiceActif=false;
                            isBrevesActive = true;
                            fieldSetBreves.show();
                            fieldSetBreves.setVisible(true);
                            brevesDuNetFieldSet.show();
                            brevesDuNetFieldSet.setVisible(true);
                            brevesDuNetFieldSet.lanceProxy();
                            break;
                          }else{
                            setServicesActive(false);
                            fieldSetService.hide();
                            brevesDuNetFieldSet.lanceProxy();
                          }
                        } else if (service.isActif()) {
                          aucunServiceActif=false;
                        }
                      }
                    }
                  }
                }
                // This overrides the earlier hide calls. An inactive Breves next to another active
                // service is hidden inside the loop, then shown again here. An empty list leaves
                // aucunServiceActif true, so the field set stays hidden.
                if(aucunServiceActif){
                    fieldSetService.hide();
                }else{
                  fieldSetService.show();
                }
                // The Breves radio mirrors the flag. When inactive, the Breves sections are also
                // hidden.
                if (isBrevesActive) {
                  radioBrevesDuNetActif.setValue(true);
                } else {
                  radioBrevesDuNetInactif.setValue(true);
                  fieldSetBreves.hide();
                  fieldSetBreves.setVisible(false);
                  brevesDuNetFieldSet.hide();
                  brevesDuNetFieldSet.setVisible(false);
                }
              }
            });
          } else {
            fieldSetService.hide();
            fieldSetService.setVisible(false);
            fieldSetBreves.hide();
            fieldSetBreves.setVisible(false);
            brevesDuNetFieldSet.hide();
            brevesDuNetFieldSet.setVisible(false);
          }
        } else {
          fieldSetService.hide();
        }
      }
    });

    GestionProxy gestionProxy = new GestionProxy();
    // Loads the stored Breves settings to preselect the count. With nbFluxVisible 4, only i = 4
    // sets the combo to "4". With null, "3" is set on each pass. A value outside 1 to 5, a null
    // result or a failure leaves the combo unchanged.
    gestionProxy.getParametragePourService(new Long(EtablissementView.getEtablisementDto().getId()),
           VueServiceEnum.SERVICE_BREVES_DU_NET.getServiceId(),
            new AsyncCallback<AccesGestionnaireData>() {

      @Override
      public void onFailure(Throwable caught) {
        return;
      }

      @Override
      public void onSuccess(AccesGestionnaireData result) {
        if (null != result) {
          for (int i = 1; i < 6; i++) {
            BaseIdLabelDto nbArticle = new BaseIdLabelDto(String.valueOf(i), String.valueOf(i));
            BaseIdLabelDto nbArticleDefault = new BaseIdLabelDto("3", "3");
            if (result.getNbFluxVisible() != null) {
              if (result.getNbFluxVisible() == i) {
                combo.setValue(nbArticle);
              }
            } else {
              combo.setValue(nbArticleDefault);
            }
          }
        }
      }
    });
  }

  /**
   * Composant principal de la vue
   * 
   * @return contenu de la vue
   */
  @Override
  public Component getContent() {

    // Builds the page section, then the two Breves sections, and stores them in the static fields
    // used by show and the save methods.
    setText(ConstantesProvider.getConstantes().espaceInfoViewTitre());

    ContentPanel panel = new ContentPanel();
    panel.setScrollMode(Style.Scroll.AUTO);
    panel.setWidth("100%");

    FieldSet fieldSet = new FieldSet();
    fieldSet.setHeading(CONSTANTES.classesInfoViewTitre());
    fieldSet.setCollapsible(false);
    // Three columns, so the label, Actif and Inactif sit on one row.
    final TableLayout layout = new TableLayout(3);
    layout.setCellSpacing(10);
    TableData tableData = new TableData();
    fieldSet.setLayout(layout);

    final Label labelCharte = new Label(CONSTANTES.classesInfoViewCharte());
    fieldSet.add(labelCharte, tableData);

    radioActif = new Radio();
    radioActif.setBoxLabel(CONSTANTES.classesInfoViewServiceActif());
    radioActif.setName(RADIO_ACTIF);
    radioActif.setItemId(RADIO_ACTIF);
    radioInactif = new Radio();
    radioInactif.setBoxLabel(CONSTANTES.classesInfoViewServiceInactif());
    radioInactif.setName(RADIO_INACTIF);
    radioInactif.setItemId(RADIO_INACTIF);
    RadioGroup radioGroup = new RadioGroup(RADIO_GROUPE);

    radioGroup.add(radioActif);
    radioGroup.add(radioInactif);
    fieldSet.add(radioActif, tableData);
    fieldSet.add(radioInactif, tableData);

    panel.add(fieldSet, tableData);

    // BrevesDuNetFieldSet gets this view. The field sets must exist before any show callback or
    // save reads them.
    fieldSetService = fieldSetService();
    fieldSetBreves = fieldSetBreves();
    brevesDuNetFieldSet = new BrevesDuNetFieldSet(this);
    panel.add(fieldSetService);
    panel.add(fieldSetBreves);
    panel.add(brevesDuNetFieldSet);
    // For an RRA porteur the Breves sections start hidden. show hides them again for the same
    // case.
    fieldSetService.setVisible(!EtablissementView.isPorteurRRA());
    fieldSetBreves.setVisible(!EtablissementView.isPorteurRRA());

    return panel;
  }

  /**
   * Builds the Breves on/off row. Clicking Actif resets the count to 3, shows both Breves sections
   * and sets isBrevesActive. Clicking Inactif hides them and clears the flag.
   */
  private FieldSet fieldSetService() {
    FieldSet fieldSet = new FieldSet();
    fieldSet.setHeading(CONSTANTES.espaceInfoViewService());
    TableLayout layout = new TableLayout(3);
    fieldSet.setLayout(layout);
    layout.setCellSpacing(10);

    fieldSet.setLayout(layout);
    Label brevesLabel = new Label(CONSTANTES.espaceInfoViewBrevesDuNet());
    fieldSet.add(brevesLabel);
    radioBrevesDuNetActif = new Radio();
    radioBrevesDuNetActif.setBoxLabel(CONSTANTES.classesInfoViewServiceActif());
    radioBrevesDuNetActif.setName(RADIO_ACTIF + BREVES_DU_NET);
    radioBrevesDuNetActif.setItemId(RADIO_ACTIF + BREVES_DU_NET);
    radioBrevesDuNetActif.addListener(Events.OnClick, new Listener<BaseEvent>() {
      @Override
      public void handleEvent(BaseEvent be) {
        // Turning Breves on discards any count loaded by show and starts from 3.
        BaseIdLabelDto value = new BaseIdLabelDto("3", "3");

        combo.setValue(value);
        // Visibility follows the radio's value as read after the click.
        fieldSetBreves.setVisible(radioBrevesDuNetActif.getValue());
        brevesDuNetFieldSet.setVisible(radioBrevesDuNetActif.getValue());
        isBrevesActive = true;
      }
    });
    radioBrevesDuNetInactif = new Radio();
    radioBrevesDuNetInactif.setBoxLabel(CONSTANTES.classesInfoViewServiceInactif());
    radioBrevesDuNetInactif.setName(RADIO_INACTIF + BREVES_DU_NET);
    radioBrevesDuNetInactif.setItemId(RADIO_INACTIF + BREVES_DU_NET);
    radioBrevesDuNetInactif.addListener(Events.OnClick, new Listener<BaseEvent>() {
      @Override
      public void handleEvent(BaseEvent be) {
        fieldSetBreves.setVisible(!radioBrevesDuNetInactif.getValue());
        brevesDuNetFieldSet.setVisible(!radioBrevesDuNetInactif.getValue());
        isBrevesActive = false;
      }
    });
    RadioGroup radioGroup = new RadioGroup(RADIO_GROUPE + BREVES_DU_NET);
    radioGroup.add(radioBrevesDuNetActif);
    radioGroup.add(radioBrevesDuNetInactif);
    // The group itself is added, so the two radios render through it rather than one by one.
    fieldSet.add((Widget) radioGroup);
    fieldSet.setCollapsible(false);
    return fieldSet;
  }

  /**
   * Puts the count label and the shared combo side by side. The combo is refilled with items "1"
   * to "5".
   */
  private FieldSet fieldSetBreves() {
    FieldSet fieldSet = new FieldSet();
    HorizontalPanel hp = new HorizontalPanel();
    fieldSet.setHeading(CONSTANTES.espaceInfoViewBrevesDuNet());
    TableLayout layout = new TableLayout(3);
    fieldSet.setLayout(layout);
    layout.setCellSpacing(10);

    fieldSet.setLayout(layout);
    Label brevesLabel = new Label(CONSTANTES.classesInfoViewServiceNombresFlux());
    if (combo != null) {

    }
    combo.setDisplayField("name");
    combo.setItemId(ITEM_ID_NB_ARTICLE);
    combo.setStore(new ListStore<BaseIdLabelDto>());
    combo.setWidth("50");
    combo.setStyleAttribute("margin left", "30px");
    for (int i = 1; i < 6; i++) {
      BaseIdLabelDto nbArticle = new BaseIdLabelDto(String.valueOf(i), String.valueOf(i));
      combo.getStore().add(nbArticle);
    }
    hp.add(brevesLabel);
    hp.add(combo);

    fieldSet.add((Widget) hp);
    return fieldSet;
  }

  /**
   * Processus de sauvegarde
   * 
   * @param async callback d'enregistrement
   */
  @Override
  public void sauvegarder(final AsyncCallback<Object> async) {
    // The first branch handles Actif with no stored page: create one. The second handles Inactif
    // with a stored page: confirm, then delete. Every other case saves only the Breves part. The
    // same async is handed to each request.
    final Vue2View vue = this;
    final PagePubliqueProxy pagePubliqueProxy = new PagePubliqueProxy();
    setData("alreadyOk", Boolean.FALSE);
    if (radioActif.getValue() && !valeurEnBaseBln) {
      GestionPagePubliqueDto gestionPagePubliqueDto = new GestionPagePubliqueDto();
      gestionPagePubliqueDto.setEtablissementId(new Long(EtablissementView.getEtablisementDto().getId()));
      // A new page gets fixed chart and layout constants and two default services: actualité and
      // logos.
      gestionPagePubliqueDto.setCharteGraphiqueId(ConstantesData.CHARTE_GRAPHIQUE_GLOBE_BLEU);
      gestionPagePubliqueDto.setOrganisationPageId(ConstantesData.ORGANISATION_DEUX_COLONNE_60_40);
      gestionPagePubliqueDto.setRelPagePubliqueServiceDtoList(new ArrayList<RelPagePubliqueServiceDto>());

      // Ajout d'un actualité de base
      RelPagePubliqueServiceDto relPagePubliqueServiceDtoActu = new RelPagePubliqueServiceDto();
      relPagePubliqueServiceDtoActu.setServiceId(VueServiceEnum.SERVICE_ACTUALITE.getServiceId());
      gestionPagePubliqueDto.getRelPagePubliqueServiceDtoList().add(relPagePubliqueServiceDtoActu);

      // Ajout d'un logo de base
      RelPagePubliqueServiceDto relPagePubliqueServiceDtoLogos = new RelPagePubliqueServiceDto();
      relPagePubliqueServiceDtoLogos.setServiceId(VueServiceEnum.SERVICE_LOGOS.getServiceId());
      gestionPagePubliqueDto.getRelPagePubliqueServiceDtoList().add(relPagePubliqueServiceDtoLogos);

      // Builds the custom URL from the name. Example: "École Saint-Jean 2" becomes
      // "ecolesaintjean2".
      String nomEtablissement = EtablissementView.getEtablisementDto().getName();
      nomEtablissement = nettoieNomEtablissement(nomEtablissement);

      gestionPagePubliqueDto.setURLpersonaliseeStr(nomEtablissement);

      pagePubliqueProxy.ajouteGestionPagePubliqueEtablissement(EtablissementView.getEtablisementDto().getPorteur(),
              gestionPagePubliqueDto, this, async);
      // Marked as stored right after the request is sent, without waiting for the server's reply,
      // and the Breves part is saved straight after.
      valeurEnBaseBln = true;
      littleSauvegarderPart(async);
    }
    else if (radioInactif.getValue() && valeurEnBaseBln) {
      // Only the "yes" button deletes and continues. Any other button reports success with nothing
      // saved, not even the Breves settings.
      MessageBox.confirm(CONSTANTES.messageBoxConfirmationTitle(), CONSTANTES.messageConfirmationDesactivationPagePublique(), new Listener<MessageBoxEvent>() {

        @Override
        public void handleEvent(MessageBoxEvent be) {
          if (be.getButtonClicked().getItemId().equals("yes")) {
            pagePubliqueProxy.supprimeGestionPagePubliqueEtablissement(EtablissementView.getEtablisementDto().getPorteur(),
                    new Long(EtablissementView.getEtablisementDto().getId()), vue, async);
            valeurEnBaseBln = false;
            littleSauvegarderPart(async);
          }
          else {
            async.onSuccess(null);
          }
        }
      });
    }
    else {
      littleSauvegarderPart(async);
    }

  }

  /**
   * The service state is sent only while the service field set is visible: "actif" or "inactif"
   * from the Breves radio. When isBrevesActive is true, the count and the Breves field set are
   * also saved. Both branches may run, each with the same async.
   */
  private void littleSauvegarderPart(final AsyncCallback<Object> async) {
    final Vue2View vue = this;
    if((fieldSetService.isVisible())){
      List<ServiceData> serviceDataModifiesList = new ArrayList<>();
      ServiceData serviceData = new ServiceData();
      serviceData.setServiceId(VueServiceEnum.SERVICE_BREVES_DU_NET.getServiceId().toString());
      serviceDataModifiesList.add(serviceData);
      if (radioBrevesDuNetActif.getValue()) {
        serviceData.setEtat("actif");
      } else {
        serviceData.setEtat("inactif");
      }
      EtablissementProxy etablissementProxy = new EtablissementProxy();
      etablissementProxy.updateServicesEtablissement(EtablissementView.getEtablisementDto().getId(),
              EtablissementView.getEtablisementDto().getPorteur(), serviceDataModifiesList, this, async);
    }
    // The combo label is parsed as a Long. That works because the store only holds "1" to "5". An
    // empty selection falls back to the default of "3".
    if (isBrevesActive) {
      GestionProxy gestionProxy = new GestionProxy();
      BaseIdLabelDto nbArticle = combo.getValue() != null ? combo.getValue() : new BaseIdLabelDto("3", "3");
      gestionProxy.modifierParametragePourBreves(new Long(EtablissementView.getEtablisementDto().getId()),
              new Long(nbArticle.getLabel()), vue, async);
      brevesDuNetFieldSet.sauvegarder(async);
    }

  }

  /**
   * Hands the flux configuration list straight to the Breves field set.
   */
  public void listConfigFluxData(List<ConfigFluxData> result) {
    brevesDuNetFieldSet.listConfigFluxData(result);
  }

  /**
   * Controle du contenu pour décider d'autoriser ou non la sauvegarde.
   * 
   * @return si la vue à été modifié (true) sinon (false)
   */
  @Override
  public boolean isDirty() {
    // With a stored page: Actif not selected gives true, otherwise false. With no stored page:
    // Inactif gives false, Actif or no selection gives true. Any exception, such as radios not yet
    // created, gives false. The Breves section is not considered.
    try {
      if (valeurEnBaseBln && !radioActif.getValue())
        return true;
      if (valeurEnBaseBln || radioInactif.getValue())
        return false;
      return true;
    }
    catch (Exception e) {
      return false;
    }
  }

  /**
   * Processus de nettoyage des caracteres accentués du nom de l'établissement la fait pour l'URL de la page
   * 
   * @param nomEtablissement string a Nettoyer
   * @return Nom Nettoyer
   */
  private String nettoieNomEtablissement(String nomEtablissement) {
    // Lowercased first, so only lowercase accented letters need mapping.
    nomEtablissement = nomEtablissement.toLowerCase();

    nomEtablissement = nomEtablissement.replaceAll("à", "a");
    nomEtablissement = nomEtablissement.replaceAll("á", "a");
    nomEtablissement = nomEtablissement.replaceAll("â", "a");
    nomEtablissement = nomEtablissement.replaceAll("ã", "a");
    nomEtablissement = nomEtablissement.replaceAll("ä", "a");
    nomEtablissement = nomEtablissement.replaceAll("å", "a");
    // æ becomes a single "a" and ð becomes "o", following the mappings as written.
    nomEtablissement = nomEtablissement.replaceAll("æ", "a");
    nomEtablissement = nomEtablissement.replaceAll("ç", "c");
    nomEtablissement = nomEtablissement.replaceAll("è", "e");
    nomEtablissement = nomEtablissement.replaceAll("é", "e");
    nomEtablissement = nomEtablissement.replaceAll("ê", "e");
    nomEtablissement = nomEtablissement.replaceAll("ë", "e");
    nomEtablissement = nomEtablissement.replaceAll("ì", "i");
    nomEtablissement = nomEtablissement.replaceAll("í", "i");
    nomEtablissement = nomEtablissement.replaceAll("î", "i");
    nomEtablissement = nomEtablissement.replaceAll("ï", "i");
    nomEtablissement = nomEtablissement.replaceAll("ð", "o");
    nomEtablissement = nomEtablissement.replaceAll("ñ", "n");
    nomEtablissement = nomEtablissement.replaceAll("ò", "o");
    nomEtablissement = nomEtablissement.replaceAll("ó", "o");
    nomEtablissement = nomEtablissement.replaceAll("ô", "o");
    nomEtablissement = nomEtablissement.replaceAll("õ", "o");
    nomEtablissement = nomEtablissement.replaceAll("ö", "o");
    nomEtablissement = nomEtablissement.replaceAll("ù", "u");
    nomEtablissement = nomEtablissement.replaceAll("ú", "u");
    nomEtablissement = nomEtablissement.replaceAll("û", "u");
    nomEtablissement = nomEtablissement.replaceAll("ü", "u");
    nomEtablissement = nomEtablissement.replaceAll("ý", "y");
    nomEtablissement = nomEtablissement.replaceAll("ÿ", "y");
    // Removes everything outside a-z and 0-9, including spaces, hyphens and any accent not listed
    // above. A name with none of these left yields an empty string.
    nomEtablissement = nomEtablissement.replaceAll("[^a-z0-9]", "");
    return nomEtablissement;

  }

  /**
   * Static access to the shared Breves field set. The setter replaces the instance that show and
   * the save methods use.
   */
  public static BrevesDuNetFieldSet getBrevesDuNetFieldSet() {
    return brevesDuNetFieldSet;
  }

  public static void setBrevesDuNetFieldSet(BrevesDuNetFieldSet fieldSet) {
    brevesDuNetFieldSet = fieldSet;
  }

  /**
   * Written by the service-list callback in show.
   */
  public static void setServicesActive(boolean isServicesActive) {
    EspaceInfoView.isServicesActive = isServicesActive;
  }

  public static boolean isServicesActive() {
    return isServicesActive;
  }
}
