/*
 * Builds and runs an admin screen for one school establishment: a mostly read-only identity form
 * and a grid of its local administrators, filled from an EtabData and saved through AnnuaireProxy.
 * getContent assembles both field sets and calls show, which asks the proxy for the establishment
 * whose id sits in EtablissementView's shared DTO; setEtablissementData then copies the record's
 * properties into fields matched by id, loads the academy list and sets the virtual-membership
 * radios. Only users for whom droitSuperAdmin is true get the editable xiti and collectivity-code
 * fields, the two radio groups and the academy combo, and every later access to those controls
 * sits behind the same check. sauvegarder reads the static identity field set, builds the values
 * to send, optionally asks for confirmation, then passes them to the proxy and copies the virtual
 * flags into the shared DTO.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Label;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.AcademieData;
import org.valnorex.services.ria.admin.api.services.data.EtabData;
import org.valnorex.services.ria.admin.api.services.dto.PersResponsableDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.form.field.RadioGroup;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.validator.EmailFacultatifValidator;

/**
 * Acts as a Vue2View: getContent supplies the panel and sauvegarder the save action;
 * setEtablissementData expects the panel from getContent to be this view's first item.
 */
public class LyceeInfoView extends Vue2View
{

  /**
   * Static, so it is shared by every instance; it stays false until the mail field is clicked once
   * after show(), which resets it, so the click listener's trim runs once per display.
   */
  private static boolean dejaVue = false;
  /**
   * Constantes utilis√©es
   */
  private static final ConstantesServices CONSTANTES =
          ConstantesProvider.getConstantes();

  /**
   * Id of the academy combo; setEtablissementData looks the combo up by it inside the identity
   * field set to enable or disable it.
   */
  private static final String ID_COMBO_ACADEMIE = "ID_COMBO_ACADEMIE";
  /**
   * Created only in the super-admin branch of creerIdentiteForm, so it stays null for other users;
   * each use sits behind a droitSuperAdmin check or inside listeners that exist only in that
   * branch.
   */
  private ComboBox<BaseModelData> academieCombo;
  /**
   * Item ids and names of the Yes/No radios; they are passed to RadioGroup.setValeurRadio and
   * getValeurRadio and compared with getItemId in the Change listeners.
   */
  private static final String ID_RADIO_OUI_ACADEMIE = "ID_RADIO_OUI_ACADEMIE";
  private static final String ID_RADIO_NON_ACADEMIE = "ID_RADIO_NON_ACADEMIE";
  private static final String ID_RADIO_OUI_COLLECTIVITE = "ID_RADIO_OUI_COLLECTIVITE";
  private static final String ID_RADIO_NON_COLLECTIVITE = "ID_RADIO_NON_COLLECTIVITE";

  /**
   * Virtual academy and collectivity values as last loaded by setEtablissementData; sauvegarder
   * resends them unchanged for users without super-admin rights, so a save by such a user keeps
   * the values already stored.
   */
  private String virtuelAcademieOrigineStr = null;
  private String virtuelCollectiviteOrigineStr = null;

  /**
   * Ids of the administrator field set and its grid, used by setEtablissementData to reach the
   * grid through the form panel.
   */
  private static final String FIELDSET_ADMIN = "FIELDSET_ADMIN";
  private static final String GRID_ADMIN = "GRID_ADMIN";

  /**
   * Id of the identity field set; setEtablissementData finds it inside the form panel, while
   * sauvegarder uses the static fieldSet instead.
   */
  private static final String FIELDSET_IDENTITE = "FIELDSET_IDENTITE";

  /**
   * Static, so it holds the identity field set from the most recent creerIdentiteForm call across
   * all instances; sauvegarder reads every input through it.
   */
  private static FieldSet fieldSet;

  /**
   * Reapplies the save button setup, then requests the establishment whose id is in
   * EtablissementView's shared DTO; nothing is requested when that DTO or its id is null.
   */
  @Override
  public void show()
  {
    boutonEnregistrerConfig();
    if ((EtablissementView.getEtablisementDto() != null) && (EtablissementView.getEtablisementDto().getId() != null))
    {
      AnnuaireProxy proxy = new AnnuaireProxy();
      proxy.getEtablissement(EtablissementView.getEtablisementDto().getId());
    }
    // Re-arms the one-time trim in the mail field's click listener for this display.
    dejaVue = false;

  }


  /**
   * Builds a borderless, scrollable form panel holding the identity field set and then the
   * administrator field set; setEtablissementData casts this view's first item to FormPanel and
   * looks both field sets up by id.
   */
  @Override
  public Component getContent()
  {
    setText(CONSTANTES.etablissementInfoViewTitre());
    FormPanel panel = new FormPanel();
    panel.setLayout(new TableLayout());
    panel.setWidth("100%");
    panel.setHeaderVisible(false);
    panel.setBorders(false);
    panel.setPadding(20);
    panel.setBodyBorder(false);
    panel.setReadOnly(true);
    panel.setScrollMode(Style.Scroll.AUTO);
    panel.add(creerIdentiteForm());
    panel.add(creerAdminForm());
    // Issues the establishment request as soon as the content is built, in addition to each later
    // show().
    show();
    return panel;
  }

  /**
   * Fills both field sets from etab, which must be non-null. Radios and combo are touched only for
   * super-admins, mirroring creerIdentiteForm, and the academy list arrives asynchronously, so the
   * combo's selection is made after this method has returned.
   */
  public void setEtablissementData(final EtabData etab)
  {
    FieldSet panel = ((FieldSet) ((FormPanel) this.getItem(0)).getItemByItemId(FIELDSET_IDENTITE));
    Collection<String> collection = etab.getPropertyNames();
    Object[] prop = collection.toArray();
    // Matches each property name against a field id in the identity field set; names without a
    // field, null values and components whose class is not exactly TextField (radio groups, and
    // subclasses such as the combo) are skipped.
    for (int i = 0; i < prop.length; i++)
    {
      Component composant = panel.getItemByItemId(prop[i].toString());
      if (composant != null
          && etab.get(prop[i].toString()) != null
        && composant.getClass().equals(TextField.class))
      {
        // Most values are written through string concatenation with a trailing space, which also
        // turns non-string values into text: a postcode value 75001 becomes "75001 ". mail,
        // code_collectivite and url are cast to String and set as they are; identifiant_xiti still
        // gets the space, which sauvegarder removes by trimming.
        if (!prop[i].toString().equals("mail") && !prop[i].toString().equals("code_collectivite")
          && !prop[i].toString().equals("url"))
        {
          ((TextField<String>) composant).setValue(etab.get(prop[i].toString()) + " ");
        }
        else
        {
          ((TextField<String>) composant).setValue((String) etab.get(prop[i].toString()));
        }
      }
    }
    AnnuaireProxy annuaireProxy = new AnnuaireProxy();
    // Only super-admins have the radio groups and the academy combo, so everything touching them
    // stays inside this check.
    if (annuaireProxy.droitSuperAdmin())
    {
      annuaireProxy.getAcademieList(new AsyncCallback<List<AcademieData>>()
      {
        @Override
        public void onFailure(Throwable caught)
        {
          // Reports the failure to the mediator as a technical error; the combo keeps its previous
          // entries.
          getMediator().sendNotification("TechErr_LAUNCH_ACTIVITY",
            new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
        }

        @Override
        public void onSuccess(List<AcademieData> result)
        {
          // Clears first so repeated loads do not duplicate entries; each entry stores the academy
          // id under "id" and its label under "text", the combo's display field.
          academieCombo.getStore().removeAll();
          if (result != null)
          {
            for (AcademieData academieData : result)
            {
              BaseModelData baseModelData = new BaseModelData();
              baseModelData.set("id", academieData.getId());
              baseModelData.set("text", academieData.getLabel());
              academieCombo.getStore().add(baseModelData);
            }

            // Selects the first academy whose id, as text, equals the stored virtual academy, e.g.
            // id 12 matches "12"; when none matches, nothing is selected.
            if (etab.getVirtuelAcademie() != null)
            {
              for (BaseModelData baseModelData : academieCombo.getStore().getModels())
                if (baseModelData.get("id").toString().equals(etab.getVirtuelAcademie()))
                {
                  List<BaseModelData> baseModelDataASelect = new ArrayList();
                  baseModelDataASelect.add(baseModelData);
                  academieCombo.setSelection(baseModelDataASelect);
                  return;
                }
            }
          }
        }
      });
      // A non-blank virtual collectivity selects Yes; null, empty or whitespace-only selects No.
      // These radios are set at once, before the academy list arrives.
      if (etab.getVirtuelCollectivite() != null && !"".equals(etab.getVirtuelCollectivite().trim()))
      {
        ((RadioGroup) panel.getItemByItemId("virtuel_collectivite"))
          .setValeurRadio(true, ID_RADIO_OUI_COLLECTIVITE);
      }
      else
      {
        ((RadioGroup) panel.getItemByItemId("virtuel_collectivite"))
          .setValeurRadio(true, ID_RADIO_NON_COLLECTIVITE);
      }

      // The combo is enabled only when a virtual academy is stored, the same state the academy
      // radio listener produces on change.
      if (etab.getVirtuelAcademie() != null && !"".equals(etab.getVirtuelAcademie().trim()))
      {
        ((RadioGroup) panel.getItemByItemId("virtuel_academie")).setValeurRadio(true,
          ID_RADIO_OUI_ACADEMIE);
        ((ComboBox) panel.getItemByItemId(ID_COMBO_ACADEMIE)).setEnabled(true);
      }
      else
      {
        ((RadioGroup) panel.getItemByItemId("virtuel_academie")).setValeurRadio(true,
          ID_RADIO_NON_ACADEMIE);
        ((ComboBox) panel.getItemByItemId(ID_COMBO_ACADEMIE)).setEnabled(false);
      }
    }
    // Kept for sauvegarder, which resends them for users who cannot edit these values.
    virtuelAcademieOrigineStr = etab.getVirtuelAcademie();
    virtuelCollectiviteOrigineStr = etab.getVirtuelCollectivite();

    panel = ((FieldSet) ((FormPanel) this.getItem(0)).getItemByItemId(FIELDSET_ADMIN));

    Grid<PersResponsableDto> grid =
            (Grid) panel.getItemByItemId(GRID_ADMIN);
    // Admin rows come from the "LISTE_ADMIN" property; the store is emptied first so each call
    // replaces the rows instead of appending.
    List<PersResponsableDto> liste = (List<PersResponsableDto>) etab.get("LISTE_ADMIN");
    grid.getStore().removeAll();
    grid.getStore().add(liste);

  }

  /**
   * Builds the administrator field set: a fixed-size grid with name, alias and profil columns plus
   * a column rendering a remove button in each row. Its store starts empty and
   * setEtablissementData fills it.
   */
  private FieldSet creerAdminForm()
  {
    // Local variable that shadows the static fieldSet; only the identity field set is kept in the
    // static field.
    FieldSet fieldSet = new FieldSet();
    fieldSet.setHeading(CONSTANTES.lyceeInfoViewTitreListeAdmin());
    fieldSet.setCollapsible(false);
    fieldSet.setId(FIELDSET_ADMIN);
    fieldSet.setLayout(new RowLayout());

    List<ColumnConfig> configs = new ArrayList<ColumnConfig>();

    ColumnConfig column = new ColumnConfig();
    column.setId("name");
    column.setHeader(CONSTANTES.lyceeInfoViewTitreNom());
    column.setWidth(200);
    configs.add(column);

    column = new ColumnConfig();
    column.setId("alias");
    column.setHeader(CONSTANTES.lyceeInfoViewTitreLogin());
    column.setWidth(200);
    configs.add(column);

    column = new ColumnConfig();
    column.setId("profil");
    column.setHeader(CONSTANTES.lyceeInfoViewTitreFonction());
    column.setWidth(400);
    configs.add(column);

    // No id is set because no cell value is read; the renderer builds a new button each time a row
    // is rendered.
    column = new ColumnConfig();
    column.setHeader("");
    column.setRenderer(new GridCellRenderer<PersResponsableDto>()
    {
      @Override
      public Object render(final PersResponsableDto model,
                           String property,
                           ColumnData config,
                           int rowIndex,
                           int colIndex,
                           ListStore<PersResponsableDto> store,
                           Grid<PersResponsableDto> grid)
      {
        Button boutonEnlever = new Button(CONSTANTES.enlever());
        boutonEnlever.addSelectionListener(new SelectionListener<ButtonEvent>()
        {
          public void componentSelected(ButtonEvent ce)
          {
            // Only the yes button triggers removal, through the proxy with the row model's "id";
            // the grid itself is not changed here.
            MessageBox.confirm(CONSTANTES.messageBoxConfirmationTitle(),
                    CONSTANTES.enleverAdminMessageConfirmation(), new Listener<MessageBoxEvent>()
            {
              public void handleEvent(MessageBoxEvent be)
              {
                if (be.getButtonClicked().getItemId().equals("yes"))
                {
                  AnnuaireProxy annuaireProxy = new AnnuaireProxy();
                  annuaireProxy.supprimerAdminLocal((String) model.get("id"));
                }
              }
            });
          }
        });
        return boutonEnlever;
      }
    });
    column.setWidth(100);
    configs.add(column);

    ColumnModel cm = new ColumnModel(configs);

    Grid<PersResponsableDto> grid = new Grid<PersResponsableDto>(new ListStore<PersResponsableDto>(), cm);
    // The name column takes whatever width is left within the 800 pixel grid.
    grid.setAutoExpandColumn("name");
    grid.setBorders(true);
    grid.setSize(800, 150);
    grid.setId(GRID_ADMIN);
    fieldSet.add(grid);
    return fieldSet;
  }

  /**
   * Builds the identity field set on a four-column table: a one-cell label plus a three-cell field
   * makes a full row, while paired short fields use four single cells, e.g. postcode label,
   * postcode, commune label, commune. Field ids equal the EtabData property names copied by
   * setEtablissementData, and the static fieldSet assigned here is what sauvegarder reads.
   */
  private FieldSet creerIdentiteForm()
  {
    fieldSet = new FieldSet();
    fieldSet.setId(FIELDSET_IDENTITE);
    fieldSet.setHeading(CONSTANTES.tabIdentiteTitre());
    fieldSet.setCollapsible(false);
    fieldSet.setLayout(new TableLayout(4));
    TableData tableTmp;
    // Shared cell layouts, all with padding 1, reused for every cell of matching span.
    TableData tableDataColspan3 = new TableData();
    tableDataColspan3.setColspan(3);
    tableDataColspan3.setPadding(1);
    TableData tableDataColspan2 = new TableData();
    tableDataColspan2.setColspan(2);
    tableDataColspan2.setPadding(1);
    TableData tableDataColspan1 = new TableData();
    tableDataColspan1.setPadding(1);
    TextField<String> textField = null;
    Label label = null;

    textField = new TextField<String>();
    label = new Label(CONSTANTES.lyceeInfoViewTitreNom());
    fieldSet.add(label, tableDataColspan1);
    textField.setId("nom");
    textField.setWidth(560);
    textField.disable();
    fieldSet.add(textField, tableDataColspan3);

    label = new Label(CONSTANTES.lyceeInfoViewTitreUai());
    fieldSet.add(label, tableDataColspan1);
    textField = new TextField<String>();
    textField.setId("uai");
    textField.disable();
    textField.setWidth(560);
    fieldSet.add(textField, tableDataColspan3);

    label = new Label(CONSTANTES.lyceeInfoViewTitreTypeEtablissement());
    fieldSet.add(label, tableDataColspan1);
    textField = new TextField<String>();
    textField.setId("typeEtablissement");
    textField.disable();
    textField.setWidth(560);
    fieldSet.add(textField, tableDataColspan3);

    fieldSet.add(new Label(CONSTANTES.lyceeInfoViewTitreAdresse()), tableDataColspan1);
    textField = new TextField<String>();
    textField.setId("adresse");
    textField.setWidth(560);
    textField.disable();
    fieldSet.add(textField, tableDataColspan3);

    fieldSet.add(new Label(CONSTANTES.lyceeInfoViewTitreCodePostal()), tableDataColspan1);
    textField = new TextField<String>();
    textField.setId("codePostal");
    textField.disable();
    textField.setWidth(50);
    fieldSet.add(textField, tableDataColspan1);
    fieldSet.add(new Label(CONSTANTES.lyceeInfoViewTitreCommune()), tableDataColspan1);
    textField = new TextField<String>();
    textField.setId("commune");
    textField.disable();
    textField.setWidth(313);
    tableTmp = new TableData();
    tableTmp.setHorizontalAlign(Style.HorizontalAlignment.RIGHT);
    tableTmp.setPadding(1);
    fieldSet.add(textField, tableDataColspan1);

    fieldSet.add(new Label(CONSTANTES.lyceeInfoViewTitreAcademie()), tableDataColspan1);

    textField = new TextField<String>();
    textField.setId("academie");
    textField.disable();
    textField.setWidth(300);
    fieldSet.add(textField, tableDataColspan3);

    fieldSet.add(new Label(CONSTANTES.lyceeInfoViewTitreTel()), tableDataColspan1);
    textField = new TextField<String>();
    textField.setId("telephone_personnel");
    textField.disable();
    textField.setWidth(180);
    fieldSet.add(textField, tableDataColspan1);
    fieldSet.add(new Label(CONSTANTES.lyceeInfoViewTitreFax()), tableDataColspan1);
    textField = new TextField<String>();
    textField.setId("fax");
    textField.disable();
    textField.setWidth(180);
    fieldSet.add(textField, tableDataColspan1);

    fieldSet.add(new Label(CONSTANTES.lyceeInfoViewTitreMail()), tableDataColspan1);

    // Final so the click listener can reach it; this field stays enabled and its
    // EmailFacultatifValidator is checked by sauvegarder before anything is sent.
    final TextField<String> textField2 = new TextField<String>();
    textField2.setId("mail");
    textField2.addListener(Events.OnClick, new Listener<BaseEvent>()
    {
      public void handleEvent(final BaseEvent be)
      {
        // Trims the mail value on the first click after show(), skipping a null value; dejaVue
        // then blocks further trims until the next show().
        if (!dejaVue)
        {
          if (textField2.getValue() != null)
          {
            textField2.setValue(textField2.getValue().trim() + "");
          }
          dejaVue = true;
        }
      }
    });
    textField2.setValidator(new EmailFacultatifValidator(CONSTANTES.emailValidatorNonValide()));
    textField2.setWidth(420);
    fieldSet.add(textField2, tableDataColspan3);

    fieldSet.add(new Label(CONSTANTES.lyceeInfoViewTitreSite()), tableDataColspan1);
    textField = new TextField<String>();
    textField.setId("url");
    textField.setWidth(560);
    // Stays enabled and is capped at 300 characters; past that length isValid fails and
    // sauvegarder sends nothing.
    textField.setMaxLength(300);
    fieldSet.add(textField, tableDataColspan3);

    fieldSet.add(new Label(CONSTANTES.lyceeInfoViewTitreChefEtablissement()), tableDataColspan1);
    textField = new TextField<String>();
    textField.disable();
    textField.setId("chef");
    textField.setWidth(420);
    fieldSet.add(textField, tableDataColspan3);

    fieldSet.add(new Label(CONSTANTES.lyceeInfoViewTitreChefAdjoint()), tableDataColspan1);
    textField = new TextField<String>();
    textField.disable();
    textField.setId("chefAdj");
    textField.setWidth(420);
    fieldSet.add(textField, tableDataColspan3);

    AnnuaireProxy annuaire = new AnnuaireProxy();

    fieldSet.add(new Label(CONSTANTES.identifiantXiti()), tableDataColspan1);
    textField = new TextField<String>();
    // Xiti id and collectivity code are editable only for super-admins, but both fields exist for
    // every user, so sauvegarder can read them unconditionally.
    if (!annuaire.droitSuperAdmin())
    {
      textField.disable();
    }
    textField.setId("identifiant_xiti");
    textField.setWidth(100);
    fieldSet.add(textField, tableDataColspan1);

    fieldSet.add(new Label(CONSTANTES.lyceeInfoViewTitreCodeCollectivite()), tableDataColspan1);
    textField = new TextField<String>();
    if (!annuaire.droitSuperAdmin())
    {
      textField.disable();
    }
    textField.setId("code_collectivite");
    textField.setWidth(100);
    fieldSet.add(textField, tableDataColspan1);

    AnnuaireProxy annuaireProxy = new AnnuaireProxy();
    // The virtual collectivity and academy controls and the academy combo are built only here;
    // other users get none of them.
    if (annuaireProxy.droitSuperAdmin())
    {
      // Components added without TableData take one cell, so the collectivity row is label plus
      // three-cell group, and the next row is academy label, academy group, combo label, combo.
      fieldSet.add(new Label(CONSTANTES.lyceeInfoViewTitreVirtuelCollectivite()));
      // The item id "virtuel_collectivite" is how setEtablissementData and sauvegarder find this
      // group.
      RadioGroup groupCollectivite = new RadioGroup("virtuel_collectivite");
      groupCollectivite.setId("virtuel_collectivite");
      final Radio radioOuiCollectivite = new Radio();
      radioOuiCollectivite.setBoxLabel(CONSTANTES.oui());
      radioOuiCollectivite.setName(ID_RADIO_OUI_COLLECTIVITE);
      radioOuiCollectivite.setItemId(ID_RADIO_OUI_COLLECTIVITE);
      final Radio radioNonCollectivite = new Radio();
      radioNonCollectivite.setBoxLabel(CONSTANTES.non());
      radioNonCollectivite.setName(ID_RADIO_NON_COLLECTIVITE);
      radioNonCollectivite.setItemId(ID_RADIO_NON_COLLECTIVITE);
      groupCollectivite.add(radioOuiCollectivite);
      groupCollectivite.add(radioNonCollectivite);
      fieldSet.add(groupCollectivite, tableDataColspan3);
      fieldSet.add(new Label(CONSTANTES.lyceeInfoViewTitreVirtuelAcademie()));
      final RadioGroup groupAcademie = new RadioGroup("virtuel_academie");
      groupAcademie.setId("virtuel_academie");
      final Radio radioOuiAcademie = new Radio();
      radioOuiAcademie.setBoxLabel(CONSTANTES.oui());
      radioOuiAcademie.setName(ID_RADIO_OUI_ACADEMIE);
      radioOuiAcademie.setItemId(ID_RADIO_OUI_ACADEMIE);
      final Radio radioNonAcademie = new Radio();
      radioNonAcademie.setBoxLabel(CONSTANTES.non());
      radioNonAcademie.setName(ID_RADIO_NON_ACADEMIE);
      radioNonAcademie.setItemId(ID_RADIO_NON_ACADEMIE);
      groupAcademie.add(radioOuiAcademie);
      groupAcademie.add(radioNonAcademie);


      // Yes enables and focuses the combo; No disables it and clears its selection.
      groupAcademie.addListener(Events.Change, new Listener<FieldEvent>()
      {
        @Override
        public void handleEvent(FieldEvent fe)
        {
          if (((Radio) fe.getField().getValue()).getItemId().equals(ID_RADIO_OUI_ACADEMIE))
          {
            academieCombo.setEnabled(true);
            academieCombo.focus();
          }
          else
          {
            academieCombo.setEnabled(false);
            academieCombo.clearSelections();
          }
        }
      });

      // Yes on collectivity forces the academy group to No, disables it and clears the combo, so
      // both modes cannot be Yes from the form; No only re-enables the academy group and leaves
      // its value as it is.
      groupCollectivite.addListener(Events.Change, new Listener<FieldEvent>()
      {
        @Override
        public void handleEvent(FieldEvent fe)
        {


          if (((Radio) fe.getField().getValue()).getItemId().equals(ID_RADIO_OUI_COLLECTIVITE))
          {
            radioOuiAcademie.setValue(false);
            radioNonAcademie.setValue(true);
            groupAcademie.setValue(radioNonAcademie);
            groupAcademie.setEnabled(false);
            academieCombo.clearSelections();
          }
          else
          {
            groupAcademie.setEnabled(true);
          }
        }
      });

      fieldSet.add(groupAcademie);

      fieldSet.add(new Label(CONSTANTES.lyceeInfoViewTitreAcademie()));

      // Backed by its own store, which setEtablissementData fills; entries display their "text"
      // value.
      academieCombo = new ComboBox<BaseModelData>();
      ListStore<BaseModelData> academieListStore = new ListStore<BaseModelData>();
      academieCombo.setStore(academieListStore);
      academieCombo.setDisplayField("text");

      academieCombo.setId(ID_COMBO_ACADEMIE);

      fieldSet.add(academieCombo);
    }

    return fieldSet;
  }


  /**
   * Saves the editable fields when mail and url pass validation, reading them through the static
   * fieldSet, so it acts on the identity field set built last. The virtual values come from the
   * radios and combo for super-admins, and from the values kept by setEtablissementData otherwise.
   */
  @Override
  public void sauvegarder(final AsyncCallback<Object> async)
  {
    // sauvegarde des coordonnees
    TextField<String> textField = ((TextField) fieldSet.getItemByItemId("mail"));
    TextField<String> urlField = ((TextField<String>) fieldSet.getItemByItemId("url"));
    TextField<String> xitiField = ((TextField) fieldSet.getItemByItemId("identifiant_xiti"));
    TextField<String> codeCollectiviteField = ((TextField) fieldSet.getItemByItemId("code_collectivite"));

    // isValid runs the field validators: EmailFacultatifValidator on mail and the 300-character
    // limit on url.
    if (textField.isValid() && urlField.isValid())
    {
      // Both are trimmed, and a null mail or url is sent as an empty string, never null.
      final String email = textField.getValue() != null ? textField.getValue().trim() : "";
      final String url = urlField.getValue() != null ? urlField.getValue().trim() : "";
      String xiti = xitiField.getValue();
      final String codeCollectivite = codeCollectiviteField.getValue();

      // Trims the xiti id and turns a blank one into null, e.g. "A1 " becomes "A1" and "  "
      // becomes null; the collectivity code is sent untrimmed.
      if (xiti != null)
      {
        xiti = xiti.trim();
        if (xiti.length() <= 0)
        {
          xiti = null;
        }
      }
      final AnnuaireProxy annuaireProxy = new AnnuaireProxy();
      // Defaults are both flags false and both virtual values null; virtuelAcademieInt is assigned
      // once from virtuelAcademieIntTmp after the branches.
      Boolean virtuelCollectiviteBln = false;
      Boolean virtuelAcademieBln = false;
      String virtuelCollectiviteStr = null;
      final Integer virtuelAcademieInt;
      Integer virtuelAcademieIntTmp = null;
      if (annuaireProxy.droitSuperAdmin())
      {
        virtuelCollectiviteBln = ((RadioGroup) fieldSet.getItemByItemId("virtuel_collectivite")).getValeurRadio(ID_RADIO_OUI_COLLECTIVITE);
        virtuelAcademieBln = ((RadioGroup) fieldSet.getItemByItemId("virtuel_academie")).getValeurRadio(ID_RADIO_OUI_ACADEMIE);

        // Collectivity Yes takes precedence: the value sent is the porteur of the shared
        // establishment DTO, and the academy stays null even if a combo entry is selected.
        if (virtuelCollectiviteBln)
        {
          virtuelCollectiviteStr = EtablissementView.getEtablisementDto().getPorteur();
        }
        else if (virtuelAcademieBln)
        {
          // Academy Yes with no combo selection is saved as no academy, and the radio is reset to
          // No to match.
          if (academieCombo.getSelection() != null && academieCombo.getSelection().size() > 0)
          {
            // Takes the "id" stored from AcademieData.getId when the list was loaded.
            virtuelAcademieIntTmp = academieCombo.getSelection().get(0).get("id");
          }
          else
          {
            ((RadioGroup) fieldSet.getItemByItemId("virtuel_academie")).setValeurRadio(true,
              ID_RADIO_NON_ACADEMIE);
          }
        }
      }
      else
      {
        // Without super-admin rights the stored values are resent: a blank stored academy gives
        // null, otherwise its trimmed text is parsed, e.g. " 12" becomes 12; non-numeric text
        // throws NumberFormatException here.
        if (virtuelAcademieOrigineStr != null && !"".equals(virtuelAcademieOrigineStr.trim()))
        {
          virtuelAcademieIntTmp = new Integer(virtuelAcademieOrigineStr.trim());
        }
        virtuelCollectiviteStr = virtuelCollectiviteOrigineStr;
      }
      virtuelAcademieInt = virtuelAcademieIntTmp;
      // The view is passed to the proxy and kept in a local so the listener can pass it too and
      // reactivate its save button.
      final Vue2View vueEnCours = this;
      // Only a collectivity Yes, which only super-admins can set, asks for confirmation; every
      // other case saves at once.
      if (virtuelCollectiviteBln)
      {
        // Final copies for the anonymous listener, since xiti and virtuelCollectiviteStr are
        // reassigned above.
        final String emailFinal = email;
        final String urlFinal = url;
        final String xitiFinal = xiti;
        final String codeCollectiviteFinal = codeCollectivite;
        final String virtuelCollectiviteStrFinal = virtuelCollectiviteStr;
        final Integer virtuelAcademieIntFinal = virtuelAcademieInt;
        MessageBox box = MessageBox.confirm("", CONSTANTES.messageConfirmationVirtuelAcademie(),
          new Listener<MessageBoxEvent>()
        {
          public void handleEvent(MessageBoxEvent be)
          {
            // Yes saves and copies the virtual values into the shared DTO; No re-enables the save
            // button; any other button does nothing.
            if (be.getButtonClicked().getItemId().equals("yes"))
            {
              AnnuaireProxy annuaire = new AnnuaireProxy();
              annuaire.sauvegarderEtablissement(emailFinal, urlFinal, EtablissementView.getEtablisementDto().getId(),
                xitiFinal, codeCollectiviteFinal, virtuelCollectiviteStrFinal, virtuelAcademieIntFinal, vueEnCours,
                async);
              // The shared DTO is updated right after the save call is made, not inside async; the
              // academy is stored as text, so 12 becomes "12" and null stays null, the form
              // setEtablissementData compares with combo ids.
              EtablissementView.getEtablisementDto().setVirtuelAcademie(virtuelAcademieIntFinal == null ? null :
                                                                          virtuelAcademieIntFinal.toString());
              EtablissementView.getEtablisementDto().setVirtuelCollectivite(virtuelCollectiviteStrFinal);
            }
            else if (be.getButtonClicked().getItemId().equals("no"))
            {
              vueEnCours.activerBoutonSauvegarder(true);
            }
          }
        });
        box.show();
      }
      else
      {
        // Direct save; the DTO update below follows the same rule as in the confirmed path.
        annuaireProxy.sauvegarderEtablissement(email, url, EtablissementView.getEtablisementDto().getId(), xiti,
          codeCollectivite, virtuelCollectiviteStr, virtuelAcademieInt, this, async);
        EtablissementView.getEtablisementDto().setVirtuelAcademie(virtuelAcademieInt == null ? null :
                                                                    virtuelAcademieInt.toString());
        EtablissementView.getEtablisementDto().setVirtuelCollectivite(virtuelCollectiviteStr);
      }

    }
    else
    {
      // Nothing is sent; the save button setup that show() applies is reapplied.
      boutonEnregistrerConfig();
    }
  }
}
