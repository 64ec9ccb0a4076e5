/*
 * Builds and drives an abstract settings screen that, for the current establishment and one
 * service, stores which user profiles (student, teacher, staff, parent, other) get access,
 * management and export rights, plus an optional default creator. getContent must run first: it
 * creates every checkbox, combo and panel that show, sauvegarder and isDirty later read. show
 * fetches the stored settings through GestionProxy and fills the widgets, sauvegarder copies the
 * widgets back into an AccesGestionnaireData and sends it, and isDirty compares widgets with the
 * values show recorded as originals. Subclasses supply the titles, the service id and whether the
 * management-transfer section is allowed.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.LoadListener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.AccesGestionnaireData;
import org.valnorex.services.ria.admin.api.services.data.AutresData;
import org.valnorex.services.ria.admin.api.services.data.EleveData;
import org.valnorex.services.ria.admin.api.services.data.ParentsData;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.api.services.dto.PersonneDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AutreProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.GestionProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Subclasses only supply the titles, the service id and the transfer switch; all widget building,
 * loading and saving is done here.
 */
public abstract class AccesGestionServiceVue extends Vue2View
{
  /**
   * Used by show to read the settings and by sauvegarder to write them back.
   */
  private GestionProxy gestionProxy = new GestionProxy();
  /**
   * Used to resolve the stored default creator into a display name and to search students,
   * teachers, staff and parents by name for the user combo.
   */
  private AnnuaireProxy annuaireProxy = new AnnuaireProxy();
  static protected final ConstantesServices CONSTANTES =
          ConstantesProvider.getConstantes();

  /**
   * Static, so every instance of every subclass shares it; getContent replaces it on each call,
   * and show then relayouts whichever panel was built last.
   */
  private static ContentPanel panel = new ContentPanel();

  private static final String PANEL_ITEM_ID = "panel_item_id";
  /**
   * Static like panel; getFieldSetAcces replaces it, and show resets its heading from the subclass
   * title.
   */
  private static FieldSet fieldSetAcces = new FieldSet();
  private static FieldSet fieldSetGestionnaire = new FieldSet();
  /**
   * Holds the profile and user combos; shown while no default creator is stored, or after the user
   * confirms its removal.
   */
  private ContentPanel contentPanelTransfertGestion = new ContentPanel();
  private FieldSet fieldSetTransfertGestion = new FieldSet();
  /**
   * Alternative to contentPanelTransfertGestion that shows the current default creator with a
   * remove button; show and the remove dialog keep exactly one of the two visible.
   */
  private ContentPanel contentPanelTransfertGestionEffectue = new ContentPanel();
  private FieldSet fieldSetTransfertGestionEffectue = new FieldSet();

  private static final String FIELDSET_ACCES = "FIELDSET_ACCES";
  private static final String FIELDSET_GESTIONNAIRE = "FIELDSET_GESTIONNAIRE";
  private static final String FIELDSET_TRANSFERT_GESTION = "FIELDSET_TRANSFERT_GESTION";
  private static final String FIELDSET_TRANSFERT_GESTION_EFFECTUE = "FIELDSET_TRANSFERT_GESTION_EFFECTUE";

  /**
   * First column: the access flags. A click on one of these enables or disables the matching
   * management box.
   */
  private CheckBox eleveCheckBoxAcces;
  private CheckBox enseignantCheckBoxAcces;
  private CheckBox parentCheckBoxAcces;
  private CheckBox personnelCheckBoxAcces;
  private CheckBox autreCheckBoxAcces;
  /**
   * Second column: the management flags. A box can be enabled only while the matching access box
   * is checked, and is forced to false otherwise.
   */
  private CheckBox eleveCheckBoxGestionnaire;
  private CheckBox enseignantCheckBoxGestionnaire;
  private CheckBox parentCheckBoxGestionnaire;
  private CheckBox personnelCheckBoxGestionnaire;
  private CheckBox autreCheckBoxGestionnaire;
  /**
   * Export flags, filled by show and written back by sauvegarder.
   */
  private CheckBox eleveCheckBoxExport;
  private CheckBox enseignantCheckBoxExport;
  private CheckBox parentCheckBoxExport;
  private CheckBox personnelCheckBoxExport;
  private CheckBox autreCheckBoxExport;

  /**
   * Identifier of the stored settings record, taken from the server result in show and sent back
   * by sauvegarder; it stays null until show has succeeded once.
   */
  private String id;

  /**
   * Lists only the profiles that have management rights in the loaded settings; the integer "id"
   * of the selected entry picks which directory search the user combo's proxy runs.
   */
  private ComboBox<BaseModelData> profilCombo;
  private ListStore<BaseModelData> profilStore;

  /**
   * Name search for the new default creator; each entry carries "nom" (last name and first name)
   * and "id".
   */
  private ComboBox<BaseModel> utilisateurCombo;
  private ListStore<BaseModel> utilisateurStore;
  /**
   * Displays the name of the stored default creator inside the effectue panel.
   */
  private LabelField utilisateurSelectionneLabelField = new LabelField();

  /**
   * Default creator id as loaded by show; sauvegarder sends it unchanged whenever the transfer
   * panel is hidden.
   */
  private Long createurParDefautIdOriginel;
  /**
   * Default creator chosen in utilisateurCombo, or null after the removal is confirmed;
   * sauvegarder sends it only while the transfer panel is visible.
   */
  private Long createurParDefautId;

  public abstract String getTitrePrincipalStr();

  public abstract String getTitreFieldsetAccesStr();

  public abstract String getTitreFieldsetGestionnaireStr();

  public abstract Long getServiceId();

  /**
   * Gates the whole transfer section: its visibility in getContent, the default-creator handling
   * and profile list in show, and whether the two combos count in isDirty.
   */
  public abstract boolean isTransfertGestionAutorise();

  /**
   * Loads the stored settings for the current establishment and service and pushes them into the
   * widgets built by getContent. The request is asynchronous, so the widgets keep their previous
   * state until onSuccess runs.
   */
  public void show()
  {
    // The title and access heading are set again on each show, because the access fieldset is a
    // static shared across instances.
    setText(getTitrePrincipalStr());
    fieldSetAcces.setHeading(getTitreFieldsetAccesStr());

    boutonEnregistrerConfig();

    AsyncCallback<AccesGestionnaireData> async = new AsyncCallback<AccesGestionnaireData>()
    {
      public void onFailure(Throwable caught)
      {
        // On failure a technical-error notification is raised through the mediator and none of the
        // widgets is changed.
        getMediator().sendNotification("TechErr_LAUNCH_ACTIVITY",
                new ErrorCause("Error",
                        CONSTANTES.erreurAnnuaire(),
                        caught),
                null);
      }

      public void onSuccess(AccesGestionnaireData result)
      {
        // Kept so that sauvegarder updates this same record rather than sending a new one.
        id=result.getId();

        // Each value is also stored as the original value, so isDirty reports false right after
        // loading; the same pairing is repeated for every checkbox below.
        eleveCheckBoxAcces.setValue(result.isEleveAccesBln());
        eleveCheckBoxAcces.setOriginalValue(result.isEleveAccesBln());

        enseignantCheckBoxAcces.setValue(result.isEnseignantAccesBln());
        enseignantCheckBoxAcces.setOriginalValue(result.isEnseignantAccesBln());

        personnelCheckBoxAcces.setValue(result.isPersonnelAccesBln());
        personnelCheckBoxAcces.setOriginalValue(result.isPersonnelAccesBln());

        parentCheckBoxAcces.setValue(result.isParentAccesBln());
        parentCheckBoxAcces.setOriginalValue(result.isParentAccesBln());

        autreCheckBoxAcces.setValue(result.isAutreAccesBln());
        autreCheckBoxAcces.setOriginalValue(result.isAutreAccesBln());

        // on ne peut cocher les cases de la 2eme colonne que si la case d'accès est cochée
        if (!result.isEleveAccesBln())
        {
          // Example: with student access false and student management true on the server, the
          // management box is disabled and shown unchecked, and a later save sends management
          // false for students.
          eleveCheckBoxGestionnaire.setEnabled(false);
          eleveCheckBoxGestionnaire.setValue(false);
          eleveCheckBoxGestionnaire.setOriginalValue(false);
        }
        else
        {
          eleveCheckBoxGestionnaire.setEnabled(true);
          eleveCheckBoxGestionnaire.setValue(result.isEleveGestionBln());
          eleveCheckBoxGestionnaire.setOriginalValue(result.isEleveGestionBln());
        }
        if (!result.isEnseignantAccesBln())
        {
          enseignantCheckBoxGestionnaire.setEnabled(false);
          enseignantCheckBoxGestionnaire.setValue(false);
          enseignantCheckBoxGestionnaire.setOriginalValue(false);
        }
        else
        {
          enseignantCheckBoxGestionnaire.setEnabled(true);
          enseignantCheckBoxGestionnaire.setValue(result.isEnseignantGestionBln());
          enseignantCheckBoxGestionnaire.setOriginalValue(result.isEnseignantGestionBln());
        }
        if (!result.isPersonnelAccesBln())
        {
          personnelCheckBoxGestionnaire.setEnabled(false);
          personnelCheckBoxGestionnaire.setValue(false);
          personnelCheckBoxGestionnaire.setOriginalValue(false);
        }
        else
        {
          personnelCheckBoxGestionnaire.setEnabled(true);
          personnelCheckBoxGestionnaire.setValue(result.isPersonnelGestionBln());
          personnelCheckBoxGestionnaire.setOriginalValue(result.isPersonnelGestionBln());
        }
        if (!result.isParentAccesBln())
        {
          // Same outcome as the other profiles; here the box is cleared before being disabled.
          parentCheckBoxGestionnaire.setValue(false);
          parentCheckBoxGestionnaire.setOriginalValue(false);
          parentCheckBoxGestionnaire.setEnabled(false);
        }
        else
        {
          parentCheckBoxGestionnaire.setEnabled(true);
          parentCheckBoxGestionnaire.setValue(result.isParentGestionBln());
          parentCheckBoxGestionnaire.setOriginalValue(result.isParentGestionBln());
        }
        if (!result.isAutreAccesBln())
        {
          autreCheckBoxGestionnaire.setEnabled(false);
          autreCheckBoxGestionnaire.setValue(false);
          autreCheckBoxGestionnaire.setOriginalValue(false);
        }
        else
        {
          autreCheckBoxGestionnaire.setEnabled(true);
          autreCheckBoxGestionnaire.setValue(result.isAutreGestionBln());
          autreCheckBoxGestionnaire.setOriginalValue(result.isAutreGestionBln());
        }

        // Export flags are loaded with no dependency on the access column.
        eleveCheckBoxExport.setValue(result.isEleveExportBln());
        enseignantCheckBoxExport.setValue(result.isEnseignantExportBln());
        personnelCheckBoxExport.setValue(result.isPersonnelExportBln());
        parentCheckBoxExport.setValue(result.isParentExportBln());
        autreCheckBoxExport.setValue(result.isAutreExportBln());

        eleveCheckBoxExport.setOriginalValue(result.isEleveExportBln());
        enseignantCheckBoxExport.setOriginalValue(result.isEnseignantExportBln());
        personnelCheckBoxExport.setOriginalValue(result.isPersonnelExportBln());
        parentCheckBoxExport.setOriginalValue(result.isParentExportBln());
        autreCheckBoxExport.setOriginalValue(result.isAutreExportBln());

        // Without transfer rights, the default creator and profile list are left untouched;
        // sauvegarder then sends whatever createurParDefautIdOriginel held before.
        if (isTransfertGestionAutorise())
        {
          // Recorded before the branch, so a null here means no default creator and the selection
          // form is shown instead.
          createurParDefautIdOriginel = result.getCreateurParDefautId();
          if (result.getCreateurParDefautId() != null)
          {
            // The name lookup is a second asynchronous call; the label stays as it was until it
            // returns, and a failure raises the same error notification.
            annuaireProxy.getPersonneDtoById(result.getCreateurParDefautId(),
                    new AsyncCallback<PersonneDto>()
                    {
                      public void onFailure(Throwable caught)
                      {
                        getMediator().sendNotification(
                                "TechErr_LAUNCH_ACTIVITY",
                                new ErrorCause("Error",
                                        CONSTANTES.erreurAnnuaire(),
                                        caught),
                                null);
                      }

                      public void onSuccess(PersonneDto result)
                      {
                        // This inner result is the PersonneDto, shadowing the outer settings
                        // result; the label shows last name and first name separated by a space.
                        utilisateurSelectionneLabelField.setText(result.getNomUsage()+" "+result.getPrenom());
                      }
                    });

            // A creator is already stored, so the read-only panel is shown and the search form
            // hidden.
            contentPanelTransfertGestion.setVisible(false);
            contentPanelTransfertGestionEffectue.setVisible(true);
          }
          else
          {
            contentPanelTransfertGestion.setVisible(true);
            contentPanelTransfertGestionEffectue.setVisible(false);
            // No creator is stored: both combos are reset and a Change event is fired on the
            // profile combo so that listeners see the cleared state.
            profilCombo.clearSelections();
            utilisateurCombo.clearSelections();
            utilisateurCombo.setRawValue("");
            profilCombo.fireEvent(Events.Change);
          }
          // On recalcule la mise en page du panel après le changement de visibilité
          panel.syncSize();
          // Visibility switches alone do not relayout the shared panel, so size and layout are
          // recomputed and it is repainted.
          panel.recalculate();
          panel.repaint();


          // On charge le store manuellement avec les profils définis par l'utilisateur
          profilStore.removeAll();
          // The profile ids are fixed by this code: 1 student, 2 parent, 3 teacher, 4 staff, 5
          // other; the proxy in getContentPanelTransfertGestion branches on these same values. The
          // list follows the server's management flags, not the current checkbox state, and is
          // rebuilt from empty on every show.
          if (result.isEleveGestionBln())
          {
            BaseModelData baseModelData = new BaseModelData();
            baseModelData.set("id",new Integer(1));
            baseModelData.set("name",CONSTANTES.grrViewTitreEleve());
            profilStore.add(baseModelData);
          }
          if (result.isEnseignantGestionBln())
          {
            BaseModelData baseModelData = new BaseModelData();
            baseModelData.set("id",new Integer(3));
            baseModelData.set("name",CONSTANTES.grrViewTitreEnseignant());
            profilStore.add(baseModelData);
          }
          if (result.isPersonnelGestionBln())
          {
            BaseModelData baseModelData = new BaseModelData();
            baseModelData.set("id",new Integer(4));
            baseModelData.set("name",CONSTANTES.grrViewTitrePersonnel());
            profilStore.add(baseModelData);
          }
          if (result.isParentGestionBln())
          {
            BaseModelData baseModelData = new BaseModelData();
            baseModelData.set("id",new Integer(2));
            baseModelData.set("name",CONSTANTES.grrViewTitreParent());
            profilStore.add(baseModelData);
          }
          if (result.isAutreGestionBln())
          {
            BaseModelData baseModelData = new BaseModelData();
            baseModelData.set("id",new Integer(5));
            baseModelData.set("name",CONSTANTES.grrViewTitreAutre());
            profilStore.add(baseModelData);
          }
        }

      }
    };

    // On charge les droits de gestion de la fonction pour l'établissement courant
    gestionProxy.getParametragePourService(new Long(EtablissementView.getEtablisementDto().getId()),
            getServiceId(),
            async);
  }


  /**
   * Builds a full AccesGestionnaireData from the current widget values and sends it with the
   * establishment's porteur; the caller's callback receives the outcome. It reads fields filled by
   * getContent and by show, so it expects both to have run.
   */
  public void sauvegarder(AsyncCallback<Object> async)
  {
    AccesGestionnaireData accesGestionnaireData = new AccesGestionnaireData();

    // id is the one captured by show; it is null if show never succeeded.
    accesGestionnaireData.setId(id);
    accesGestionnaireData.setServiceId(getServiceId());
    accesGestionnaireData.setEtablissementId(new Long(EtablissementView.getEtablisementDto().getId()));
    accesGestionnaireData.setAutreAccesBln(autreCheckBoxAcces.getValue());
    accesGestionnaireData.setEleveAccesBln(eleveCheckBoxAcces.getValue());
    accesGestionnaireData.setEnseignantAccesBln(enseignantCheckBoxAcces.getValue());
    accesGestionnaireData.setPersonnelAccesBln(personnelCheckBoxAcces.getValue());
    accesGestionnaireData.setParentAccesBln(parentCheckBoxAcces.getValue());
    accesGestionnaireData.setAutreGestionBln(autreCheckBoxGestionnaire.getValue());
    accesGestionnaireData.setEleveGestionBln(eleveCheckBoxGestionnaire.getValue());
    accesGestionnaireData.setEnseignantGestionBln(enseignantCheckBoxGestionnaire.getValue());
    accesGestionnaireData.setPersonnelGestionBln(personnelCheckBoxGestionnaire.getValue());
    accesGestionnaireData.setParentGestionBln(parentCheckBoxGestionnaire.getValue());
    accesGestionnaireData.setAutreExportBln(autreCheckBoxExport.getValue());
    accesGestionnaireData.setEleveExportBln(eleveCheckBoxExport.getValue());
    accesGestionnaireData.setEnseignantExportBln(enseignantCheckBoxExport.getValue());
    accesGestionnaireData.setPersonnelExportBln(personnelCheckBoxExport.getValue());
    accesGestionnaireData.setParentExportBln(parentCheckBoxExport.getValue());
    // These two flags have no widget on this screen and are always sent as false.
    accesGestionnaireData.setEnseignantValidateurBln(false);
    accesGestionnaireData.setPersonnelValidateurBln(false);

    // si l'ecran de transfert des droits de gestion est affiché
    // ca veut dire que l'utilisateur peut modifier le createurParDefaut
    if (contentPanelTransfertGestion.isVisible())
    {
      // Example: after confirming removal, createurParDefautId is null and this panel is visible,
      // so null is sent and the stored creator is cleared; choosing a user instead sends that
      // user's id.
      accesGestionnaireData.setCreateurParDefautId(createurParDefautId);
    }
    else
    {
      // The read-only panel is shown, so the creator loaded by show is sent back as it was.
      accesGestionnaireData.setCreateurParDefautId(createurParDefautIdOriginel);
    }

    // This view is passed along with the data and callback to modifierParametragePourService.
    gestionProxy.modifierParametragePourService(
            EtablissementView.getEtablisementDto().getPorteur(),
            accesGestionnaireData,
            this, async);
  }


  /**
   * Creates all widgets and returns the root panel; it must run before show, sauvegarder and
   * isDirty, since they dereference the checkboxes and combos created here.
   */
  public Component getContent()
  {
    Log.debug("getContent()");
    // The checkboxes are created before any fieldset is built, because the builders add them and
    // the click listeners refer to the management boxes.
    eleveCheckBoxAcces = new CheckBox();
    enseignantCheckBoxAcces = new CheckBox();
    personnelCheckBoxAcces = new CheckBox();
    parentCheckBoxAcces = new CheckBox();
    autreCheckBoxAcces = new CheckBox();
    autreCheckBoxGestionnaire = new CheckBox();
    eleveCheckBoxGestionnaire = new CheckBox();
    enseignantCheckBoxGestionnaire = new CheckBox();
    personnelCheckBoxGestionnaire = new CheckBox();
    parentCheckBoxGestionnaire = new CheckBox();
    autreCheckBoxExport = new CheckBox();
    eleveCheckBoxExport = new CheckBox();
    enseignantCheckBoxExport = new CheckBox();
    personnelCheckBoxExport = new CheckBox();
    parentCheckBoxExport = new CheckBox();

    setText(getTitrePrincipalStr());

    // Replaces the static panel, so the panel built here is the one show relayouts.
    panel = new ContentPanel();
    panel.setItemId(PANEL_ITEM_ID);


    // A fieldset is added only when its subclass title is non-null and non-empty; the checkboxes
    // still exist either way, so show and sauvegarder work on the hidden columns too.
    if (getTitreFieldsetAccesStr() != null
            && !"".equals(getTitreFieldsetAccesStr()))
    {
      panel.add(getFieldSetAcces());
    }
    if (getTitreFieldsetGestionnaireStr() != null
            && !"".equals(getTitreFieldsetGestionnaireStr()))
    {
      // The management fieldset is added only when its subclass title is non-null and non-empty.
      panel.add(getFieldsetGestionnaire());
    }

    // These locals shadow the fields of the same name but point to the same panels, which the
    // getters have just stored in those fields.
    Widget contentPanelTransfertGestion = getContentPanelTransfertGestion();
    Widget contentPanelTransfertGestionEffectue = getContentPanelTransfertGestionEffectue();

    panel.add(contentPanelTransfertGestion);
    panel.add(contentPanelTransfertGestionEffectue);

    // Both transfer panels are always added; until show decides which one applies, the search form
    // follows the transfer switch and the read-only panel stays hidden.
    contentPanelTransfertGestion.setVisible(isTransfertGestionAutorise());
    contentPanelTransfertGestionEffectue.setVisible(false);

    // Scrolling lets all the fieldsets stay reachable when the window is smaller than the content.
    panel.setScrollMode(Style.Scroll.AUTO);
    return panel;
  }

  /**
   * Builds the read-only panel that shows the stored default creator and lets the user remove it
   * after confirmation. It also replaces the fields for the panel, its fieldset and the name
   * label.
   */
  private ContentPanel getContentPanelTransfertGestionEffectue()
  {
    contentPanelTransfertGestionEffectue = new ContentPanel();

    contentPanelTransfertGestionEffectue.setHeaderVisible(false);
    contentPanelTransfertGestionEffectue.setBodyBorder(false);
    contentPanelTransfertGestionEffectue.setVisible(false);

    fieldSetTransfertGestionEffectue = new FieldSet();
    fieldSetTransfertGestionEffectue.setId(FIELDSET_TRANSFERT_GESTION_EFFECTUE);
    fieldSetTransfertGestionEffectue.setHeading(CONSTANTES.transfertDroitsGestionTitre());

    // Two columns: the information label spans both cells of the first row, and the name label and
    // remove button share the second row.
    TableLayout layout = new TableLayout(2);
    layout.setCellSpacing(10);
    fieldSetTransfertGestionEffectue.setLayout(layout);

    TableData tableData=new TableData();
    tableData.setColspan(2);
    fieldSetTransfertGestionEffectue.add(new LabelField(CONSTANTES.transfertDroitsGestionInformation()),tableData);

    utilisateurSelectionneLabelField = new LabelField();
    utilisateurSelectionneLabelField.setStyleAttribute("fontWeight", "bold");
    fieldSetTransfertGestionEffectue.add(utilisateurSelectionneLabelField);

    Button suppressionButton = new Button(CONSTANTES.transfertDroitsGestionSupprimer());
    suppressionButton.addSelectionListener(new SelectionListener<ButtonEvent>()
    {
      // The removal takes effect only once the confirmation dialog returns.
      public void componentSelected(ButtonEvent ce)
      {
        // On lance la boite de dialogue de confirmation
        MessageBox.confirm(CONSTANTES.transfertDroitsGestionConfirmationSuppressionTitre(), CONSTANTES.transfertDroitsGestionConfirmationSuppression(), new Listener<MessageBoxEvent>()
        {
          // Only the button whose item id is "yes" clears the creator; any other button leaves
          // everything unchanged.
          public void handleEvent(MessageBoxEvent be)
          {
            // si le gestionnaire répond oui à la question "est-ce que vous êtes sur?"
            // on efface l'utilisateur sélectionné
            if (be.getButtonClicked().getItemId().equals("yes"))
            {
              // Clearing this field is what makes sauvegarder send null, since the search form
              // becomes the visible panel just below.
              createurParDefautId = null;
              profilCombo.clearSelections();
              utilisateurCombo.setRawValue("");
              profilCombo.fireEvent(Events.Change);

              // Both visibility and show/hide are applied, and each panel is relaid out, so the
              // search form replaces the read-only panel at once.
              contentPanelTransfertGestionEffectue.setVisible(false);
              contentPanelTransfertGestionEffectue.hide();
              contentPanelTransfertGestion.setVisible(true);
              contentPanelTransfertGestion.show();
              contentPanelTransfertGestion.recalculate();
              contentPanelTransfertGestion.syncSize();
              contentPanelTransfertGestion.repaint();
              contentPanelTransfertGestionEffectue.recalculate();
              contentPanelTransfertGestionEffectue.syncSize();
              contentPanelTransfertGestionEffectue.repaint();
            }
          }
        });
      }
    });
    fieldSetTransfertGestionEffectue.add(suppressionButton);

    contentPanelTransfertGestionEffectue.add(fieldSetTransfertGestionEffectue);
    return contentPanelTransfertGestionEffectue;
  }

  /**
   * Builds the search form for a new default creator: pick a profile, then type a name to get
   * matching people for that profile. It replaces the transfer-panel field and sets profilCombo,
   * profilStore, utilisateurStore and utilisateurCombo, which show, the remove dialog and isDirty
   * use.
   */
  private ContentPanel getContentPanelTransfertGestion()
  {
    contentPanelTransfertGestion = new ContentPanel();
    contentPanelTransfertGestion.setHeaderVisible(false);
    contentPanelTransfertGestion.setBodyBorder(false);
    contentPanelTransfertGestion.setVisible(false);

    fieldSetTransfertGestion = new FieldSet();
    fieldSetTransfertGestion.setId(FIELDSET_TRANSFERT_GESTION);
    fieldSetTransfertGestion.setHeading(CONSTANTES.transfertDroitsGestionTitre());

    // One column: the explanation label on top, then the nested three-column container.
    TableLayout layout = new TableLayout(1);
    layout.setCellSpacing(10);
    fieldSetTransfertGestion.setLayout(layout);

    LabelField explication = new LabelField(CONSTANTES.transfertDroitsGestionExplication());
    fieldSetTransfertGestion.add(explication);

    LayoutContainer layoutContainer = new LayoutContainer();
    // Three columns hold six cells in two rows: search label, profile label, profile combo; then
    // an empty spacer, name label, user combo.
    TableLayout layout3 = new TableLayout(3);
    layout3.setCellSpacing(10);
    layoutContainer.setLayout(layout3);

    layoutContainer.add(new LabelField(CONSTANTES.transfertDroitsGestionRechercheUtilisateur()));
    layoutContainer.add(new LabelField(CONSTANTES.transfertDroitsGestionProfil()));

    // The store stays empty until show fills it from the loaded management flags.
    profilCombo = new ComboBox<BaseModelData>();
    profilStore = new ListStore<BaseModelData>();
    profilCombo.setStore(profilStore);
    profilCombo.setDisplayField("name");
    // Not editable, so only the entries that show adds can be chosen.
    profilCombo.setEditable(false);
    profilCombo.setEmptyText(CONSTANTES.transfertDroitsGestionSelectionner());
    layoutContainer.add(profilCombo);

    layoutContainer.add(new LabelField());

    layoutContainer.add(new LabelField(CONSTANTES.transfertDroitsGestionNom()));

    // Remote source for the user combo; it turns the typed text and the selected profile into one
    // directory search and maps each hit to a BaseModel with "nom" and "id".
    RpcProxy<List<BaseModel>> proxy = new RpcProxy<List<BaseModel>>()
    {

      // Runs only when the load config carries a "query" entry; otherwise the callback is never
      // called and nothing is loaded.
      protected void load(Object loadConfig,
                          final AsyncCallback<List<BaseModel>> callback)
      {
        // le loadConfig contient la requete dans "query"
        if (loadConfig != null && ((BasePagingLoadConfig)loadConfig).getProperties().
                containsKey("query"))
        {
          ((BasePagingLoadConfig)loadConfig).set("etablissement",(EtablissementView.getEtablisementDto().getId()));

          ((BasePagingLoadConfig)loadConfig).set("nom",(((BasePagingLoadConfig)loadConfig).getProperties().
                  get("query").toString()));

          List<BaseModelData> baseModelDataSelected;
          baseModelDataSelected = profilCombo.getSelection();
          // Defaults to 0 when no profile is selected, which matches none of the branches below.
          Integer profilSelectionne = 0;
          if (baseModelDataSelected != null && baseModelDataSelected.size() > 0)
          {
            profilSelectionne = (Integer)baseModelDataSelected.get(0).get("id");
          }


          AutreProxy autreProxy = new AutreProxy();
          // Example: profile 1 searches students, 3 teachers, 4 staff, 2 parents and 5 other
          // people; for 0 or any other value no request is made and the callback receives null.
          if (1 == profilSelectionne.intValue())
          {
            annuaireProxy.getElevesEtablissement((BasePagingLoadConfig)loadConfig,
                    new AsyncCallback<List<EleveData>>()
                    {
                      public void onFailure(Throwable caught)
                      {
                        callback.onFailure(caught);
                      }

                      public void onSuccess(List<EleveData> result)
                      {
                        // A null result gives an empty list, so the combo shows no matches instead
                        // of failing.
                        List<BaseModel> baseModelDataList = new ArrayList<BaseModel>();
                        if (result != null)
                        {
                          for (EleveData eleveData : result)
                          {
                            BaseModel baseModel = new BaseModel();
                            // Display text is last name and first name separated by a space; each
                            // branch below builds its entries the same way.
                            baseModel.set("nom",
                                    eleveData.get("nom") + " " +
                                            eleveData.get("prenom"));
                            baseModel.set("id", eleveData.get("id"));
                            baseModelDataList.add(baseModel);
                          }
                        }
                        // The converted list is handed to the loader, which fills
                        // utilisateurStore.
                        callback.onSuccess(baseModelDataList);
                      }
                    });
          }
          else if (3 == profilSelectionne.intValue())
          {
            annuaireProxy.getEnseignantsEtablissement((BasePagingLoadConfig)loadConfig,
                    new AsyncCallback<List<PersonnesProfsData>>()
                    {
                      public void onFailure(Throwable caught)
                      {
                        callback.onFailure(caught);
                      }

                      public void onSuccess(List<PersonnesProfsData> result)
                      {
                        List<BaseModel> baseModelDataList = new ArrayList<BaseModel>();
                        if (result != null)
                        {
                          for (PersonnesProfsData personnesProfsData : result)
                          {
                            BaseModel baseModel = new BaseModel();
                            baseModel.set("nom",
                                    personnesProfsData.get("nom") + " " +
                                            personnesProfsData.get("prenom"));
                            baseModel.set("id", personnesProfsData.get("id"));
                            baseModelDataList.add(baseModel);
                          }
                        }

                        callback.onSuccess(baseModelDataList);
                      }
                    });
          }
          else if (4 == profilSelectionne.intValue())
          {
            annuaireProxy.getPersonnelsEtablissement((BasePagingLoadConfig)loadConfig,
                    new AsyncCallback<List<PersonnesProfsData>>()
                    {
                      public void onFailure(Throwable caught)
                      {
                        callback.onFailure(caught);
                      }

                      public void onSuccess(List<PersonnesProfsData> result)
                      {
                        List<BaseModel> baseModelDataList = new ArrayList<BaseModel>();
                        if (result != null)
                        {
                          for (PersonnesProfsData personnesProfsData : result)
                          {
                            BaseModel baseModel = new BaseModel();
                            baseModel.set("nom",
                                    personnesProfsData.get("nom") + " " +
                                            personnesProfsData.get("prenom"));
                            baseModel.set("id", personnesProfsData.get("id"));
                            baseModelDataList.add(baseModel);
                          }
                        }

                        callback.onSuccess(baseModelDataList);
                      }
                    });
          }
          else if (2 == profilSelectionne.intValue())
          {
            annuaireProxy.getParentsEtablissement((BasePagingLoadConfig)loadConfig,
                    new AsyncCallback<List<ParentsData>>()
                    {
                      public void onFailure(Throwable caught)
                      {
                        callback.onFailure(caught);
                      }

                      public void onSuccess(List<ParentsData> result)
                      {
                        List<BaseModel> baseModelDataList = new ArrayList<BaseModel>();
                        if (result != null)
                        {
                          for (ParentsData parentsData : result)
                          {
                            BaseModel baseModel = new BaseModel();
                            baseModel.set("nom",
                                    parentsData.get("nom") + " " +
                                            parentsData.get("prenom"));
                            baseModel.set("id", parentsData.get("id"));
                            baseModelDataList.add(baseModel);
                          }
                        }

                        callback.onSuccess(baseModelDataList);
                      }
                    });
          }
          else if (5 == profilSelectionne.intValue())
          {
            autreProxy.getAutresDataParEtablissement((BasePagingLoadConfig)loadConfig,
                    new AsyncCallback<List<AutresData>>()
                    {
                      public void onFailure(Throwable caught)
                      {
                        callback.onFailure(caught);
                      }

                      public void onSuccess(List<AutresData> result)
                      {
                        List<BaseModel> baseModelDataList = new ArrayList<BaseModel>();
                        if (result != null)
                        {
                          for (AutresData autresData : result)
                          {
                            BaseModel baseModel = new BaseModel();
                            baseModel.set("nom",
                                    autresData.get("nom") + " " +
                                            autresData.get("prenom"));
                            baseModel.set("id", autresData.get("id"));
                            baseModelDataList.add(baseModel);
                          }
                        }

                        callback.onSuccess(baseModelDataList);
                      }
                    });
          }
          else
          {
            // On ne fait pas de requête, il manque le profil de la personne
            // à charger
            callback.onSuccess(null);
          }
        }
      }
    };
    // The loader feeds utilisateurStore from the proxy above.
    ListLoader<BasePagingLoadConfig> loader = new BaseListLoader(proxy);
    // After every load, focus goes back to the user combo so the user can keep typing.
    loader.addLoadListener(new LoadListener()
    {
      public void handleEvent(LoadEvent e)
      {
        if (utilisateurCombo != null)
        {
          utilisateurCombo.focus();
        }
      }
    });

    utilisateurStore = new ListStore(loader);
    // With a null config the proxy's guard skips the request, so this sends nothing.
    loader.load(null);

    utilisateurCombo = new ComboBox<BaseModel>();
    utilisateurCombo.setLoadingText(CONSTANTES.transfertDroitsGestionChargement());
    utilisateurCombo.setEmptyText(CONSTANTES.transfertDroitsGestionSelectionner());
    utilisateurCombo.setDisplayField("nom");
    utilisateurCombo.setWidth(400);
    // At least two typed characters are needed before the combo sends a query.
    utilisateurCombo.setMinChars(2);

    // Clicking the field gives it focus.
    utilisateurCombo.addListener(Events.OnClick,
            new Listener<BaseEvent>()
            {
              public void handleEvent(BaseEvent be)
              {
                utilisateurCombo.focus();
              }
            }
    );


    utilisateurCombo.setStore(utilisateurStore);
    // The trigger arrow is hidden, so results appear only from typing or from the profile change
    // below.
    utilisateurCombo.setHideTrigger(true);

    // Keeps createurParDefautId in step with the chosen person, or null when nothing is selected.
    utilisateurCombo.addSelectionChangedListener(
            new SelectionChangedListener<BaseModel>()
            {
              @Override
              public void selectionChanged(SelectionChangedEvent<BaseModel> se)
              {
                if (utilisateurCombo.getSelection() != null && utilisateurCombo.getSelection().size() > 0)
                {
                  List<BaseModel> baseModelList = utilisateurCombo.getSelection();
                  if (baseModelList.get(0).get("id") != null)
                  {
                    // The cast expects "id" to hold a numeric String; another type or non-numeric
                    // text would throw here.
                    createurParDefautId = new Long((String)baseModelList.get(0).get("id"));
                  }
                  else
                  {
                    createurParDefautId = null;
                  }
                }
                else
                {
                  createurParDefautId = null;
                }
              }
            });

    // Changing the profile clears the typed name and re-queries, so the list never keeps results
    // from the previous profile.
    profilCombo.addSelectionChangedListener(
            new SelectionChangedListener<BaseModelData>()
            {
              @Override
              public void selectionChanged(SelectionChangedEvent<BaseModelData> se)
              {
                utilisateurCombo.setRawValue("");
                // A forced query with a fixed text makes the proxy run again with the newly
                // selected profile.
                utilisateurCombo.doQuery("999z",true);
              }
            });

    layoutContainer.add(utilisateurCombo);
    fieldSetTransfertGestion.add(layoutContainer);

    contentPanelTransfertGestion.add(fieldSetTransfertGestion);

    return contentPanelTransfertGestion;
  }


  /**
   * Builds the management column; it only arranges the boxes that getContent created.
   */
  private FieldSet getFieldsetGestionnaire()
  {
    fieldSetGestionnaire = new FieldSet();

    fieldSetGestionnaire.setId(FIELDSET_GESTIONNAIRE);
    fieldSetGestionnaire.setHeading(getTitreFieldsetGestionnaireStr());
    fieldSetGestionnaire.setCollapsible(false);

    // Ten cells hold five label and checkbox pairs on one row.
    TableLayout layout = new TableLayout(10);
    layout.setCellSpacing(10);
    fieldSetGestionnaire.setLayout(layout);

    fieldSetGestionnaire.add(new LabelField(CONSTANTES.grrViewTitreEleve()));
    fieldSetGestionnaire.add(eleveCheckBoxGestionnaire);

    // Non-breaking spaces before each later label space the pairs apart on that row.
    fieldSetGestionnaire.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + CONSTANTES.grrViewTitreEnseignant()));
    fieldSetGestionnaire.add(enseignantCheckBoxGestionnaire);

    fieldSetGestionnaire.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + CONSTANTES.grrViewTitrePersonnel()));
    fieldSetGestionnaire.add(personnelCheckBoxGestionnaire);

    fieldSetGestionnaire.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + CONSTANTES.grrViewTitreParent()));
    fieldSetGestionnaire.add(parentCheckBoxGestionnaire);

    fieldSetGestionnaire.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + CONSTANTES.grrViewTitreAutre()));
    fieldSetGestionnaire.add(autreCheckBoxGestionnaire);

    return fieldSetGestionnaire;
  }

  /**
   * Builds the access column and wires each access box to its management box.
   */
  private FieldSet getFieldSetAcces()
  {
    fieldSetAcces = new FieldSet();
    fieldSetAcces.setId(FIELDSET_ACCES);
    fieldSetAcces.setHeading(getTitreFieldsetAccesStr());
    fieldSetAcces.setCollapsible(false);

    TableLayout layout = new TableLayout(10);
    layout.setCellSpacing(10);
    fieldSetAcces.setLayout(layout);

    fieldSetAcces.add(new LabelField(CONSTANTES.grrViewTitreEleve()));
    // Replaces the student access box created in getContent; the listener below and all later
    // reads use this new instance.
    eleveCheckBoxAcces = new CheckBox();
    // On click, the management box is enabled only if access is now checked. Example: unchecking
    // student access disables student management and sets it to false; rechecking enables it again
    // but leaves it unchecked.
    eleveCheckBoxAcces.addListener(Events.OnClick,
            new Listener<BaseEvent>()
            {
              public void handleEvent(BaseEvent be)
              {
                  eleveCheckBoxGestionnaire.setEnabled(eleveCheckBoxAcces.getValue());
                  if (!eleveCheckBoxAcces.getValue())
                {
                  // Si la case de la première colonne n'est pas cochée, on décoche celle de la 2e colonne
                  eleveCheckBoxGestionnaire.setValue(false);
                }
              }
            });
    enseignantCheckBoxAcces.addListener(Events.OnClick,
            new Listener<BaseEvent>()
            {
              public void handleEvent(BaseEvent be)
              {
                  enseignantCheckBoxGestionnaire.setEnabled(enseignantCheckBoxAcces.getValue());
                  if (!enseignantCheckBoxAcces.getValue())
                {
                  // Si la case de la première colonne n'est pas cochée, on décoche celle de la 2e colonne
                  enseignantCheckBoxGestionnaire.setValue(false);
                }
              }
            });
    parentCheckBoxAcces.addListener(Events.OnClick,
            new Listener<BaseEvent>()
            {
              public void handleEvent(BaseEvent be)
              {
                  parentCheckBoxGestionnaire.setEnabled(parentCheckBoxAcces.getValue());
                  if (!parentCheckBoxAcces.getValue())
                {
                  // Si la case de la première colonne n'est pas cochée, on décoche celle de la 2e colonne
                  parentCheckBoxGestionnaire.setValue(false);
                }
              }
            });
    personnelCheckBoxAcces.addListener(Events.OnClick,
            new Listener<BaseEvent>()
            {
              public void handleEvent(BaseEvent be)
              {
                  personnelCheckBoxGestionnaire.setEnabled(personnelCheckBoxAcces.getValue());
                  if (!personnelCheckBoxAcces.getValue())
                {
                  // Si la case de la première colonne n'est pas cochée, on décoche celle de la 2e colonne
                  personnelCheckBoxGestionnaire.setValue(false);
                }
              }
            });
    autreCheckBoxAcces.addListener(Events.OnClick,
            new Listener<BaseEvent>()
            {
              public void handleEvent(BaseEvent be)
              {
                  autreCheckBoxGestionnaire.setEnabled(autreCheckBoxAcces.getValue());
                  if (!autreCheckBoxAcces.getValue())
                {
                  // Si la case de la première colonne n'est pas cochée, on décoche celle de la 2e colonne
                  autreCheckBoxGestionnaire.setValue(false);
                }
              }
            });

    // Pairs are added in the order student, teacher, staff, parent, other; the management column
    // uses the same order so the two rows line up.
    fieldSetAcces.add(eleveCheckBoxAcces);

    fieldSetAcces.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + CONSTANTES.grrViewTitreEnseignant()));
    fieldSetAcces.add(enseignantCheckBoxAcces);

    fieldSetAcces.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + CONSTANTES.grrViewTitrePersonnel()));
    fieldSetAcces.add(personnelCheckBoxAcces);

    fieldSetAcces.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + CONSTANTES.grrViewTitreParent()));
    fieldSetAcces.add(parentCheckBoxAcces);

    fieldSetAcces.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + CONSTANTES.grrViewTitreAutre()));
    fieldSetAcces.add(autreCheckBoxAcces);

    return fieldSetAcces;
  }


  /**
   * Reports whether any access or management checkbox differs from the original value recorded by
   * show. The two combos count only when transfer is allowed.
   */
  @Override
  public boolean isDirty()
  {
    // Every part of this test must be clean for false to be returned; a single changed widget
    // makes the method return true.
    if (!eleveCheckBoxAcces.isDirty()
            && !enseignantCheckBoxAcces.isDirty()
            && !eleveCheckBoxGestionnaire.isDirty()
            && !enseignantCheckBoxGestionnaire.isDirty()
            && !personnelCheckBoxAcces.isDirty()
            && !personnelCheckBoxGestionnaire.isDirty()
            && !autreCheckBoxAcces.isDirty()
            && !autreCheckBoxGestionnaire.isDirty()
            && !parentCheckBoxAcces.isDirty()
            && !parentCheckBoxGestionnaire.isDirty()
            && !(isTransfertGestionAutorise() && (profilCombo.isDirty() || utilisateurCombo.isDirty())))
    {
      return false;
    }
    return true;
  }
}
