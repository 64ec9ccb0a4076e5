/*
 * Lets the user pick a filière, then a MEF, then one or more classes of the current établissement,
 * and passes that choice to AnnuaireProxy for the given profile type. Each step loads the next
 * one: show() asks for the filière list, choosing a filière asks for its MEFs, and choosing a MEF
 * asks for its classes. Each setStore method refills its store, clears the choices that depend on
 * it, then closes and reopens the dialog through super. The OK button and a double-click on the
 * grid both go through retrieveFiliereMefClasse, which checks the choices, submits them and closes
 * the dialog.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.ClasseData;
import org.valnorex.services.ria.admin.api.services.data.FiliereData;
import org.valnorex.services.ria.admin.api.services.data.MefData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class MsgBoxFiliereParEtab extends MessageBox
{

  /**
   * Labels, titles and messages shared by every instance.
   */
  private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();


  // Id unique Grid
  private String gridId = "GRID_ID";

  /**
   * Bound to filieresStore; getValue() returns the whole FiliereData, whose id is read when the
   * selection changes.
   */
  private ComboBox<FiliereData> cmbFilieres = new ComboBox<FiliereData>();

  private ComboBox<MefData> cmbMef = new ComboBox<MefData>();

  /**
   * Stays null until createGridClasses() runs in the constructor, so the grid must be created
   * before complex.add(gridClasses).
   */
  private Grid<ClasseData> gridClasses = null;

  private ListStore<FiliereData> filieresStore = new ListStore<FiliereData>();

  private ListStore<MefData> mefStore = new ListStore<MefData>();

  private ListStore<ClasseData> classesStore = new ListStore<ClasseData>();

  /**
   * One proxy serves both to load the lists and to submit the final choice.
   */
  private AnnuaireProxy annuaireProxy = new AnnuaireProxy();

  /**
   * Passed to ajouterMef and ajouterClasse; ajouterFiliere does not receive it.
   */
  private String typeProfil;

  /**
   * Fenêtre de sélection d'une classe d'un établissement pour l'ajouter à un
   * profil particulier
   *
   * @param typeProfil
   *          type de profil particulier
   *
   */
  public MsgBoxFiliereParEtab(final String typeProfil)
  {
    this.typeProfil = typeProfil;
    setTitle(CONSTANTES.MsgBoxTitreAjoutFiliere());
    setClosable(true);
    // Reuses the MessageBox's own dialog: its default content and dialog listeners are removed
    // before the custom layout is set.
    Dialog complex = getDialog();
    complex.removeAll();
    complex.removeAllListeners();
    // A single column, so each label sits above its field.
    TableLayout layout = new TableLayout(1);
    layout.setCellSpacing(10);
    complex.setLayout(layout);
    // The button id "ok" is used later to rename the button, replace its listener and enable or
    // disable it from the grid.
    complex.setButtons("ok");
    complex.getButtonById("ok").setText(CONSTANTES.MsgBoxBouttonAjouter());
    setButtons("ok");
    complex.setIconStyle("icon-app-side");
    // When "ie" occurs past the first character of the user agent, a fixed width of 530 is used;
    // otherwise the dialog sizes itself.
    if (getUserAgent().indexOf("ie") > 0) {
      complex.setWidth(530);
    }
    else {
      complex.setAutoWidth(true);
    }
    // Removes existing button listeners so a click runs only the handler below, which closes the
    // dialog itself once the submit succeeds.
    complex.getButtonById("ok").removeAllListeners();
    complex.getButtonById("ok").addSelectionListener(new SelectionListener<ButtonEvent>() {
      public void componentSelected(ButtonEvent ce)
      {
        retrieveFiliereMefClasse();
      }
    });
    // These must run before the add calls below, because gridClasses is null until
    // createGridClasses() builds it.
    createComboFiliere();
    createComboMef();
    createGridClasses();

    //ajout des champs à la fenetre
    complex.add(new LabelField(CONSTANTES.filiere()));
    complex.add(cmbFilieres);
    complex.add(new LabelField(CONSTANTES.mef()));
    complex.add(cmbMef);
    complex.add(new LabelField(CONSTANTES.classeLibelle()));
    complex.add(gridClasses);
  }

  /**
   * Ajoute la filière, le mef et les classes choisis
   *
   */
  private void retrieveFiliereMefClasse()
  {
    // Any exception from the checks or the proxy calls is logged and the dialog stays open.
    try {
      // Filière and MEF are always required; with exactly one class in the store no row needs to
      // be selected, otherwise a non-empty class selection is required too.
      if ((cmbFilieres.getValue() == null) ||
        cmbFilieres.getValue().equals("") || (cmbMef.getValue() == null) || cmbMef.getValue().equals("") ||
        ((gridClasses.getStore().getCount() != 1) && ((gridClasses.getSelectionModel().getSelectedItems() == null)
        || gridClasses.getSelectionModel().getSelectedItems().isEmpty()))) {
        // A modal warning; the main dialog stays open so the user can finish the choice.
        MessageBox messageBox = new MessageBox();
        messageBox.setIcon(MessageBox.WARNING);
        messageBox.setTitle(CONSTANTES.MsgBoxBouttonAjouter());
        messageBox.setMessage(CONSTANTES.AjoutUserAlertFiliereMedClasse());
        messageBox.setModal(true);
        messageBox.show();
      }
      else {
        // une seule classe dans la liste -> selectionnée
        if (gridClasses.getStore().getCount() == 1) {
          // Example: the store holds one class and nothing is selected; the check above passed
          // because the count is 1, and row 0 is selected here so ajouterClasse gets a one-item
          // list.
          gridClasses.getSelectionModel().setSelection(Arrays.asList((gridClasses.getStore().getAt(0))));
        }
        // Filière, then MEF, then the selected classes are sent, and the dialog closes only after
        // all three calls return.
        annuaireProxy.ajouterFiliere(cmbFilieres.getValue());
        annuaireProxy.ajouterMef(typeProfil, cmbMef.getValue());
        annuaireProxy.ajouterClasse(typeProfil, gridClasses.getSelectionModel().getSelectedItems());
        close();
      }
    }
    catch (Exception e) {
      Log.error(e.getMessage());
      final ErrorCause errorCause = new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(), e);
    }
  }

  /**
   * Création d'une combo box sur le model liste
   *
   */
  @SuppressWarnings("unchecked")
  private void createComboFiliere()
  {
    // An empty loading text, so no message shows while the list loads.
    cmbFilieres.setLoadingText("");
//    Field
    cmbFilieres.setDisplayField("libelle");
    // Selects by id; the label shown comes from "libelle".
    cmbFilieres.setValueField("id");
//      Text
    cmbFilieres.setEmptyText(CONSTANTES.selectionner());
//		 Apparence
    cmbFilieres.setAllowBlank(true);
    // Not editable and forced to the list, so a value can only be one of the loaded filières.
    cmbFilieres.setForceSelection(true);
    cmbFilieres.setEditable(false);
    cmbFilieres.setWidth(200);
    cmbFilieres.setTypeAhead(true);
    cmbFilieres.setStore(filieresStore);
    cmbFilieres.addSelectionChangedListener(new SelectionChangedListener<FiliereData>() {
      public void selectionChanged(SelectionChangedEvent<FiliereData> se)
      {
        // Skips empty selections and filières without an id, because the id is needed for the
        // request.
        if ((se.getSelectedItem() != null) && (cmbFilieres.getValue().getId() != null)) {
          // Requests the MEFs of the current établissement for this filière, with the id sent as a
          // string.
          annuaireProxy.getMefDtoParEtablissementParFiliere(EtablissementView.getEtablisementDto().getId(),
            cmbFilieres.getValue().getId().toString());
        }
      }
    });
  }

  /**
   * Création d'une combo box sur le model liste
   *
   */
  @SuppressWarnings("unchecked")
  private void createComboMef()
  {
    cmbMef.setLoadingText("");
//    Field
    cmbMef.setDisplayField("libelle");
    // Selects by mefId; the MEF listener reads it as well.
    cmbMef.setValueField("mefId");
//      Text
    cmbMef.setEmptyText(CONSTANTES.selectionner());
//		 Apparence
    cmbMef.setAllowBlank(true);
    cmbMef.setForceSelection(true);
    cmbMef.setEditable(false);
    cmbMef.setWidth(200);
    cmbMef.setTypeAhead(true);
    cmbMef.setStore(mefStore);
    cmbMef.addSelectionChangedListener(new SelectionChangedListener<MefData>() {
      public void selectionChanged(SelectionChangedEvent<MefData> se)
      {
        if ((se.getSelectedItem() != null) && (cmbMef.getValue().getMefId() != null)) {
          // Uses the établissement, filière and MEF ids, so it relies on a filière still being
          // chosen.
          annuaireProxy.getClasseDtoParEtablissementParFiliereParMef(EtablissementView.getEtablisementDto().getId(),
            cmbFilieres.getValue().getId().toString(),
            cmbMef.getValue().getMefId().toString());
        }
      }
    });
  }

  /**
   * Création d'un grid de classes
   *
   */
  private void createGridClasses()
  {
    List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
    // One column for the class code, 450 wide, inside a grid 490 wide.
    configs.add(new ColumnConfig("code", CONSTANTES.classeLibelle(), 450));
    ColumnModel cm = new ColumnModel(configs);
    gridClasses = new Grid<ClasseData>(classesStore, cm);
    gridClasses.setHideHeaders(true);
    gridClasses.setHeight(230);
    gridClasses.setWidth(490);
    gridClasses.setItemId(gridId);
    // Enables OK only while at least one row is selected; clearing the whole selection disables
    // it.
    gridClasses.addListener(Events.SelectionChange, new Listener<ComponentEvent>() {
      public void handleEvent(ComponentEvent be)
      {
        Grid<ClasseData> classeGrid = ((Grid<ClasseData>) be.getComponent());

        getDialog().getButtonById("ok").setEnabled(
          (classeGrid != null) &&
          (classeGrid.getSelectionModel().getSelectedItems() != null) &&
          (!classeGrid.getSelectionModel().getSelectedItems().isEmpty()));
      }
    });
    //Double click sur une classe
    gridClasses.addListener(Events.OnDoubleClick, new Listener<ComponentEvent>() {
      public void handleEvent(ComponentEvent be)
      {
        retrieveFiliereMefClasse();
      }
    });
    // Several classes can be chosen at once, and all of them are passed to ajouterClasse.
    gridClasses.getSelectionModel().setSelectionMode(Style.SelectionMode.MULTI);
  }

  /**
   * Retourne le user agent du navigateur utilisateur
   *
   * @return le user agent du navigateur
   */
  public static native String getUserAgent() /*-{
      return navigator.userAgent;
  }-*/;

  /**
   * Affichage de la fenêtre
   *
   */
  @Override
  public void show()
  {
    try {
      // Only requests the filière list and does not call super.show(); the window appears when a
      // setStore method calls super.show().
      annuaireProxy.getFiliereListParEtablissement(EtablissementView.getEtablisementDto().getId());

    }
    catch (Exception e) {
      Log.error(e.getMessage());
      final ErrorCause errorCause = new ErrorCause("Error", CONSTANTES.erreur(), e);
    }
  }

  public void setStoreFiliereData(List<FiliereData> filiereDataList)
  {
    // A new filière list invalidates the chosen filière and MEF and the loaded MEFs and classes,
    // so all of them are reset.
    filieresStore.removeAll();
    filieresStore.add(filiereDataList);
    cmbFilieres.setValue(null);
    cmbMef.setValue(null);
    mefStore.removeAll();
    classesStore.removeAll();
    // Closing and then showing again puts the dialog on screen with the new content.
    super.close();
    super.show();
  }

  public void setStoreMefData(List<MefData> mefDataList)
  {
    // The chosen MEF is reset; classesStore is left as it is until setStoreClasseData replaces it.
    mefStore.removeAll();
    mefStore.add(mefDataList);
    cmbMef.setValue(null);
    super.close();
    super.show();

  }

  public void setStoreClasseData(List<ClasseData> classeDataList)
  {
    // The previous classes are dropped before the new list for the chosen MEF is added.
    classesStore.removeAll();
    classesStore.add(classeDataList);
    super.close();
    super.show();
  }

}
